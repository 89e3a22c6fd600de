/*
 * One message entry exposed through MessageListInfo, storing sender, recipient, content, type and
 * creation time as raw strings. The interface getters decode content, sender name, time and image
 * with DecodeUtils before returning them. The plain bean getters for name, image and ID return the
 * stored values, so callers must pick the accessor that gives the form they want.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.imp.MessageListInfo;
import com.albetia.utils.tools.DecodeUtils;

public class UserRelationModel implements MessageListInfo{
	private String letter_id;
	private String send_user_id;
	private String send_user_img;
	private String send_user_token;
	private String content;
	private String type;
	private String create_time;
	private String send_user_name;
	private String re_user_id;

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
		// Unlike most bean getters here, getContent returns decoded text rather than the stored
		// value.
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
		// getCreate_time also decodes, giving the same result as getMsgTime.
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
		return send_user_id;
	}

	@Override
	public int getMsgType() {
		// Integer.valueOf throws NumberFormatException when type is null or not a decimal integer,
		// so type must hold a numeric string before this is called.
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
	public int getUnreadCount() {
		return 0;
	}

	@Override
	public void setUnreadCount(int count) {

	}
}
