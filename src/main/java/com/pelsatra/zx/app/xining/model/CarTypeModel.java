/*
 * Holds a used-car class that doubles as an entry in a selection window through WindowName. The
 * window shows the decoded class name, and the selection lives in a local flag.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 二手车类别（Result 数组）
 */
public class CarTypeModel extends WindowName {
	/** 类别ID */
	private String oldcarclassid;
	/** 类别名称 */
	private String classname;
	/** 是否被选中（弹出窗口用，不来自服务器） */
	private boolean isSelectIgnore = false;

	public String getOldcarclassid() {
		return oldcarclassid;
	}

	public void setOldcarclassid(String oldcarclassid) {
		this.oldcarclassid = oldcarclassid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	@Override
	public boolean getSelectState() {
		return isSelectIgnore;
	}

	@Override
	public void setSelectState(boolean state) {
		isSelectIgnore = state;
	}

	@Override
	public String getWindowShowName() {
		// The name is decoded on each call instead of being stored, so classname keeps the raw
		// value as received.
		return DecodeUtils.decode(classname);
	}
}
