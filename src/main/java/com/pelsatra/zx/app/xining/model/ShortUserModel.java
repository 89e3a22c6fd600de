package com.pelsatra.zx.app.xining.model;

/**
 * 第三方（微信）登录返回的用户信息（otherLogin 的 Result）：字段和 UserModel 相同，
 * 家乡名称按 getCountryName 读。
 */
public class ShortUserModel extends UserModel {

	/**
	 * Both spellings read and write the same inherited countryname value.
	 */
	public String getCountryName() {
		return getCountryname();
	}

	public void setCountryName(String countryName) {
		setCountryname(countryName);
	}
}
