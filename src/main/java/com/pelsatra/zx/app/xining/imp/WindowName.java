/*
 * Base type for popup window items that carry a display name and a selected flag the window can
 * set.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  弹出窗口item接口
 */
public abstract class WindowName {

	public abstract boolean getSelectState();
	
	public abstract void setSelectState(boolean state);
	
	public abstract String getWindowShowName();
}
