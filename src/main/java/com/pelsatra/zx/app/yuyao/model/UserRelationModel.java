/*
 * Holds one private message and adapts it to MessageListInfo for a message list. The raw fields
 * are set as received, and the interface getters map them onto sender ID, name, photo, time,
 * content and message type, decoding the text fields through DecodeUtils and parsing type as a
 * number. Plain getters such as getSend_user_name return the raw value, whereas getUserName
 * decodes it, so the two can differ.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.imp.MessageListInfo;
import com.albetia.utils.tools.DecodeUtils;

/**
 * 私信交互数据实体类
 * 
 */
public class UserRelationModel implements MessageListInfo {
	/**私聊ID*/
	private String letter_id;
	/**出信者id*/
	private String send_user_id;
	/**出信者头像*/
	private String send_user_img;
	/**出信者TOKEN*/
	private String send_user_token;
	/**出信者名称*/
	private String send_user_name;
	/**接收人ID*/
	private String re_user_id;
	/**具体内容*/
	private String content;
	/**聊天类型（1：文本2：图片3：语音）*/
	private String type;
	/** 具体时间*/
	private String create_time;
	
	public String getLetter_id() {
		return letter_id;
	}
	
	public void setLetter_id(String letter_id) {
		this.letter_id = letter_id;
	}
	
	public String getSend_user_id() {
		return send_user_id;
	}
	
	public void setSend_user_id(String send_user_id) {
		this.send_user_id = send_user_id;
	}
	
	public String getSend_user_img() {
		return send_user_img;
	}
	
	public void setSend_user_img(String send_user_img) {
		this.send_user_img = send_user_img;
	}
	
	public String getSend_user_token() {
		return send_user_token;
	}
	
	public void setSend_user_token(String send_user_token) {
		this.send_user_token = send_user_token;
	}
	

	@Override
	public String getContent() {
		return DecodeUtils.decode(content);
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getType() {
		return type;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public String getCreate_time() {
		return DecodeUtils.decode(create_time);
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	
	public String getSend_user_name() {
		return send_user_name;
	}
	
	public void setSend_user_name(String send_user_name) {
		this.send_user_name = send_user_name;
	}

	public String getRe_user_id() {
		return re_user_id;
	}

	public void setRe_user_id(String re_user_id) {
		this.re_user_id = re_user_id;
	}

	@Override
	public String getUserID() {
		// The list identifies each message by its sender, not by the receiver in re_user_id.
		return send_user_id;
	}

	@Override
	public int getMsgType() {
		// Integer.valueOf parses type as a decimal int, so "2" gives 2, while a null or
		// non-numeric type throws NumberFormatException.
		return Integer.valueOf(type);
	}

	@Override
	public String getUserName() {
		return DecodeUtils.decode(send_user_name);
	}

	@Override
	public String getMsgTime() {
		return DecodeUtils.decode(create_time);
	}

	@Override
	public String getUserPhoto() {
		return DecodeUtils.decode(send_user_img);
	}
	
	@Override
	public int getUnreadCount()
	{
		// Returns 0 for every message, since this model stores no unread count.
		return 0;
	}
	
	/**未读消息数*/
	@Override
	public void setUnreadCount(int count)
	{
		
	}

}
