/*
 * Callback carrying the position of the "more" item that was clicked.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface OnMoreItemClickListener {
	public void onMoreItemClick(int position);
}
