/*
 * Callback carrying the position of the publish item that was clicked.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface OnPublishItemClickListener {
	public void onPublishItemClick(int position);
}
