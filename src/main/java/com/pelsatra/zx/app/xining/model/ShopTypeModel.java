/*
 * One shop category for a filter window, with id, name and an in-memory selection flag. Unlike
 * ShopClassModel it keeps no parent id and defines no ordering.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 商家列表页筛选用的分类（GetShopClassList 的 result）
 */
public class ShopTypeModel extends WindowName {
	/** 分类ID */
	private String id;
	/** 分类名称 */
	private String classname;
	/** 是否被选中（弹出窗口用，不来自服务器） */
	private boolean isSelectIgnore = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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
		// The shown name is recomputed through DecodeUtils.decode on every call, while classname
		// itself stays as received.
		return DecodeUtils.decode(classname);
	}
}
