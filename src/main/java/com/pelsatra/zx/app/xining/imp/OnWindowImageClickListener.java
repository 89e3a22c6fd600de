/*
 * Callback that passes the position of an image clicked in a window.
 */
package com.pelsatra.zx.app.xining.imp;

public interface OnWindowImageClickListener {
	
	public void onWindowImageClick(int position);

}
