/*
 * Callback carrying the position of the report item that was clicked.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface OnReportItemClickListener {
	public void OnReportItemClick(int position);
}
