/*
 * Callback carrying the position of the window image that was clicked.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface OnWindowImageClickListener {
	public void onWindowImageClick(int position);
}
