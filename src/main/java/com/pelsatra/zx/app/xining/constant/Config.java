/*
 * Static getters for this city build's branding and server address. They return the app and login
 * names and the logo, splash and greeting images as resource ids, plus the package name, the
 * shared server address and two localized strings read through a Context.
 */
package com.pelsatra.zx.app.xining.constant;

import android.content.Context;

import com.pelsatra.zx.app.xining.R;

/**
 * 描述：本城市版本的配置：名称、图标和包名
 * 
 */
public class Config {

	public static int getAppName() {
		return R.string.app_name_xining;
	}

	public static int getLoginName() {
		return R.string.xining_login;
	}

	public static int getLogoID() {
		return R.drawable.logo_xining;
	}

	/**
	 * Returns the same logo drawable as getLogoID.
	 */
	public static int getLogin_Icon() {
		return R.drawable.logo_xining;
	}

	public static int getSplashIcon() {
		return R.drawable.splash_xining;
	}

	public static int getHelloIcon() {
		return R.drawable.hello_xining;
	}

	/**
	 * Reads ConstantParam.IP at call time, so it reflects any later assignment to that mutable
	 * field.
	 */
	public static String getIP() {
		return ConstantParam.IP;
	}

	public static String getPACKAGE_NAME() {
		return "com.pelsatra.zx.app.xining";
	}

	public static String getHouseWholeCity(Context context) {
		return context.getString(R.string.house_whole_city);
	}

	public static String getOfficialMsg(Context context) {
		return context.getString(R.string.official_msg);
	}
}
