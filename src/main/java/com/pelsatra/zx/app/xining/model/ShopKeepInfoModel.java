/*
 * Holds one shop owner's user id and nickname. Both are Strings, so the class serializes along
 * with its enclosing ShopInfoModel without extra handling.
 */
package com.pelsatra.zx.app.xining.model;

import java.io.Serializable;

/**
 * 店主信息（ShopInfoModel 的 shop_keep_info 数组），随店铺经 Intent 传递，所以可序列化
 */
public class ShopKeepInfoModel implements Serializable {
	/** 店主用户ID */
	private String user_id;
	/** 店主昵称 */
	private String nick_name;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
}
