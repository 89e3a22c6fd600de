/*
 * Read-only contract for one comment entry, exposing its author, text, comment time, voice time, a
 * local flag, and PUserID and PUserName.
 */
package com.pelsatra.zx.app.xining.imp;

public interface BaseComment {

	public String getMessageType();
	
	public String getUserImage();

	public String getUserName();
	
	public String getMessageContent();
	
	public String getCommentTime();
	
	public String getVoiceTime();
	
	public boolean isLocal();
	
	public String getPUserID();
	
	public String getPUserName();
	
	public String getUserID();
}
