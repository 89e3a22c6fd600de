/*
 * Callback that passes the position of the publish item the user clicked.
 */
package com.pelsatra.zx.app.xining.imp;

/**
 * @类功能说明  其他分类信息、房产信息列表页的发布按钮的item点击事件
 *
 */
public interface OnPublishItemClickListener {
	public void onPublishItemClick(int position);
}
