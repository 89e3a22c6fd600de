/*
 * Callback that reports the position of a clicked item in a more list.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  更多点击回调接口
 *
 */
public interface OnMoreItemClickListener {
	
	public void onMoreItemClick(int position);

}
