/*
 * Callback that passes the position of the clicked report option.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  二手车.二手货举报点击事件接口
 *
 */
public interface OnReportItemClickListener {

	public void OnReportItemClick(int position);
}
