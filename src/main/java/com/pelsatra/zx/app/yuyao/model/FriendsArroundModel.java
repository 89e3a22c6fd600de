/*
 * Entry for a nearby user, holding profile, follow and distance fields as strings. Only getSex
 * decodes its field. Every other getter returns its value exactly as it was set, so any decoding
 * of names, signatures or image paths is left to the caller.
 */
package com.pelsatra.zx.app.yuyao.model;

import com.pelsatra.zx.app.yuyao.utils.DecodeUtils;

public class FriendsArroundModel {
	private String shopid;
	private String sex;// 性别
	/**
	 * Kept as a string rather than a boolean, so callers must compare its text value.
	 */
	private String attention;// 是否关注
	private String userid;// 用户ID
	private String userimage;// 头像
	private String nack_name; // 用户名
	private String lastlogintime;
	private String distince;// 距离
	private String signature;// 签名

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getSex() {
		// The only decoded getter in this class; a raw, undecoded sex value read elsewhere will
		// not match this result.
		return DecodeUtils.decode(sex);
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAttention() {
		return attention;
	}

	public void setAttention(String attention) {
		this.attention = attention;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUserimage() {
		return userimage;
	}

	public void setUserimage(String userimage) {
		this.userimage = userimage;
	}

	public String getNack_name() {
		return nack_name;
	}

	public void setNack_name(String nack_name) {
		this.nack_name = nack_name;
	}

	public String getLastlogintime() {
		return lastlogintime;
	}

	public void setLastlogintime(String lastlogintime) {
		this.lastlogintime = lastlogintime;
	}

	public String getDistince() {
		return distince;
	}

	public void setDistince(String distince) {
		this.distince = distince;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

}
