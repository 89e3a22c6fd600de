/*
 * A nearby-user entry with id, avatar, nickname, sex, follow flag, last login, distance and
 * signature, all held as strings. Only getSex decodes its value; every other getter returns what
 * was stored.
 */
package com.pelsatra.zx.app.xining.model;

import com.pelsatra.zx.app.xining.utils.DecodeUtils;

public class FriendsArroundModel {
	/** 店铺id */
	private String shopid;
	/** 性别(1:男 其它:女) */
	private String sex;
	/** 是否关注（0:未关注 1:已关注） */
	private String attention;
	/** 用户ID */
	private String userid;
	/** 用户头像 */
	private String userimage;
	/** 用户昵称 */
	private String nack_name;
	// 用户最后一次的登录时间（网络请求时间）
	private String lastlogintime;
	/** 距离(以米为单位) */
	private String distince;
	/** 个性签名 */
	private String signature;

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getSex() {
		// Decoded before it is returned, so compare the result with "1" for male; any other value
		// counts as female.
		return DecodeUtils.decode(sex);
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAttention() {
		// "0" means not followed and "1" means followed, returned as text.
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
		// Distance in metres as text; parse it before doing arithmetic, so "1500" means 1.5 km.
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
