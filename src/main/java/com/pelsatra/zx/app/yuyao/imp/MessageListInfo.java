/*
 * Describes one message-list entry through getters; the unread count alone can also be set.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface MessageListInfo {
	int getMsgType();
	int getUnreadCount();
	String getUserName();
	String getUserID();
	String getContent();
	String getMsgTime();
	String getUserPhoto();
	void setUnreadCount(int unreadCount);
}
