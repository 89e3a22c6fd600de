/*
 * Callbacks for a popup window: an item click reported by position, and the window's dismissal.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  弹出窗口item点击接口回调
 */
public interface OnWindowItemClickListener {

	public void onWindowItemClick(int position);

	public void onWindowDismiss();

}
