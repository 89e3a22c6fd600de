/*
 * One shop category that can appear in a selection window and be sorted so that top-level entries
 * come first. Unlike SaleClassModel it is not Serializable. Its selection flag is held only in
 * memory, and the shown name is decoded from classname on every call.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;
import com.pelsatra.zx.app.xining.utils.DecodeUtils;

/**
 * 商家分类（GetShopClassList 的 result）
 */
public class ShopClassModel extends WindowName implements Comparable<ShopClassModel> {
	/** 分类ID */
	private String id;
	/** 父分类ID（0为一级分类） */
	private String pid;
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
	 * 按父分类ID从小到大排序，一级分类（pid 为 0）排在前面；
	 * Collections.sort 是稳定排序，同级保持服务器返回的顺序。
	 */
	@Override
	public int compareTo(ShopClassModel another) {
		// Integer.valueOf parses both pids each time. A null or non-numeric pid throws
		// NumberFormatException and aborts the sort. Pids 5, 0, 5 sort as 0, 5, 5.
		return Integer.valueOf(pid).compareTo(Integer.valueOf(another.getPid()));
	}
}
