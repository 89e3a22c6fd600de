/*
 * Holds one comment on a scenic area together with two client-side flags, send state and origin.
 * Plain fields pass through their accessors unchanged. The two flag getters instead fill in a
 * default when the stored value is null or empty and write it back, so after the first read the
 * field holds that default and later reads return it directly.
 */
package com.pelsatra.zx.app.yuyao.model;

import android.text.TextUtils;

public class ScenicCommentModel {
	
	private String ID;
	private String Content ;
	private String GreatNum;
	private String PublishTime;
	private String UserName;
	private String ScenicAreaID ;
		
	private String Type ;
	private String userImage;// 头像
	
	/**发送状态*/
	private String sendStateIgnore;
	
	public String getSendStateIgnore()
	{
		// TextUtils.isEmpty covers both null and "", so a comment never given a send state, or
		// given an empty one, reads "2" from then on.
		if(TextUtils.isEmpty(sendStateIgnore))
		{
			sendStateIgnore = "2";
		}
		return sendStateIgnore;
	}

	public void setSendStateIgnore(String sendStateIgnore)
	{
		this.sendStateIgnore = sendStateIgnore;
	}

	/**本地添加of服务器添加*/
	private String fromIgnore;
	
	public String getFromIgnore()
	{
		// Same pattern as the send state: null or empty becomes "0" and is stored, so
		// setFromIgnore(null) followed by a read yields "0".
		if(TextUtils.isEmpty(fromIgnore))
		{
			fromIgnore ="0";
		}
		return fromIgnore;
	}

	public void setFromIgnore(String fromIgnore)
	{
		this.fromIgnore = fromIgnore;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getGreatNum() {
		return GreatNum;
	}

	public void setGreatNum(String greatNum) {
		GreatNum = greatNum;
	}

	public String getPublishTime() {
		return PublishTime;
	}

	public void setPublishTime(String publishTime) {
		PublishTime = publishTime;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getScenicAreaID() {
		return ScenicAreaID;
	}

	public void setScenicAreaID(String scenicAreaID) {
		ScenicAreaID = scenicAreaID;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	
}
