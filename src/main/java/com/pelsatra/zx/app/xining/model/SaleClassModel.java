/*
 * One group-buy category that can appear in a selection window and be sorted so that top-level
 * entries come first. The selection flag lives only in memory. getWindowShowName passes classname
 * through DecodeUtils.decode on every call instead of storing the result.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 团购类别（GetGroupClassList 的 result）
 */
public class SaleClassModel extends WindowName implements Comparable<SaleClassModel>, Serializable {
	/** 类别ID */
	private String id;
	/** 父类别ID（0为一级类别） */
	private String pid;
	/** 类别名称 */
	private String classname;
	/** 是否被选中（弹出窗口用，不来自服务器） */
	private boolean isSelectIgnore = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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
		return DecodeUtils.decode(classname);
	}

	/**
	 * 按父类别ID从小到大排序，一级类别（pid 为 0）排在前面；
	 * Collections.sort 是稳定排序，同级保持服务器返回的顺序。
	 */
	@Override
	public int compareTo(SaleClassModel another) {
		// Both pids are parsed on every comparison. A null or non-numeric pid makes
		// Integer.valueOf throw NumberFormatException, which aborts the sort. Pids 3, 0, 3 end up
		// ordered 0, 3, 3.
		return Integer.valueOf(pid).compareTo(Integer.valueOf(another.getPid()));
	}
}
