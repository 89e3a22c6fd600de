/*
 * Base for window items that expose a display name and a selectable state.
 */
package com.pelsatra.zx.app.yuyao.imp;

public abstract class WindowName {
	public abstract String getWindowShowName();
	public abstract boolean getSelectState();
	public abstract void setSelectState(boolean state);
}
