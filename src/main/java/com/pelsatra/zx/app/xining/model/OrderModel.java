/*
 * Describes one sort option shown in a selection window: id is the value sent out, name is the
 * text the window displays, and a flag tracks whether the option is chosen.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.WindowName;

/**
 * 列表页的排序方式，由各页面用字符串资源生成，不来自服务器
 */
public class OrderModel extends WindowName {
	/** 排序值，发给服务器 */
	private String id;
	/** 显示的名称 */
	private String name;
	/** 是否被选中（弹出窗口用，不来自服务器） */
	private boolean isSelectIgnore = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * setSelectIgnore and the overridden setSelectState write the same flag, so either call
	 * changes what getSelectState returns.
	 */
	public void setSelectIgnore(boolean isSelectIgnore) {
		this.isSelectIgnore = isSelectIgnore;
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
		return name;
	}
}
