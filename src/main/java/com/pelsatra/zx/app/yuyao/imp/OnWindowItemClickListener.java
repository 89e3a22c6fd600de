/*
 * Callback for a window's item clicks, by position, and for its dismissal.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface OnWindowItemClickListener {
	public void onWindowItemClick(int position);
	public void onWindowDismiss();
}
