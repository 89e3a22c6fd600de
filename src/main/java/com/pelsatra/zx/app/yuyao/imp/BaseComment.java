/*
 * Read-only accessors for one comment's user, PUser, time, content, message type and voice time,
 * plus an isLocal flag.
 */
package com.pelsatra.zx.app.yuyao.imp;

public interface BaseComment {
	public String getUserID();
	public String getUserName();
	public String getUserImage();
	public String getCommentTime();
	public String getPUserName();
	public String getPUserID();
	public String getMessageContent();
	public String getMessageType();
	public String getVoiceTime();
	public boolean isLocal();
}
