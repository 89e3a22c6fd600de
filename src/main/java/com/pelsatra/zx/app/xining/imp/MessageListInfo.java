/*
 * Contract for one message-list entry, where the unread count is the one field that also has a
 * setter.
 */
package com.pelsatra.zx.app.xining.imp;

public interface MessageListInfo {

	public String getUserID();
	
	public String getUserName();
	
	public String getMsgTime();
	
	public String getUserPhoto();
	
	public String getContent();
	
	public int getMsgType();
	
	public int getUnreadCount();

	public void setUnreadCount(int unreadCount);
}
