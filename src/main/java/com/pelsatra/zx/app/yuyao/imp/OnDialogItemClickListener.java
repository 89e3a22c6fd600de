/*
 * Callback carrying the position of the dialog item that was clicked.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface OnDialogItemClickListener {
	public void onDialogItemClick(int position);
}
