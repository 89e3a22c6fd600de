/*
 * Callback that reports which dialog item was clicked, by its position.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  对话框点击接口回调
 *
 */
public interface OnDialogItemClickListener {

	public void onDialogItemClick(int position);
}
