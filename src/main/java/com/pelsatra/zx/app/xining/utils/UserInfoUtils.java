/*
 * Stores the signed-in user's profile, login name and password, vehicle query fields, notification
 * choice and other flags as strings in the private "user" SharedPreferences file, with one key per
 * value. Each writer opens an editor, puts its values and calls commit, so the write finishes
 * before the method returns. Every reader goes through getUserParam, which returns "" for a
 * missing key, so a missing key and a blanked key look the same. isLogin depends only on USER_ID,
 * so the saveUserInfo overloads start a session and clear ends it. Boolean flags are kept as the
 * text "true" or "false".
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.xining.UserDetailModel;
import com.pelsatra.zx.app.xining.model.ShortUserModel;
import com.pelsatra.zx.app.xining.model.UserModel;

/**
 * Key names used in the "user" preferences file, plus static helpers that read and write them.
 */
public class UserInfoUtils {
	public static final String CITY_CODE = "citycode";
	public static final String CITY_NAME = "cityname";
	public static final String ABBR = "abbr";
	public static final String CAR_NUM = "carnumStr";
	public static final String GEAR_STR = "gearStr";
	public static final String CLASS_NO = "classno";
	public static final String NOTIFY_MODE = "notify_mode";
	public static final String USER_ID = "user_id";
	public static final String USER_CLASS = "user_class";
	public static final String USER_CLASS_NAME = "user_class_name";
	public static final String USER_GOAL_TITLE = "user_goal_title";
	public static final String USER_INTEGRAL = "user_integral";
	public static final String USER_LOGIN_NAME = "user_login_name";
	public static final String USER_NICK_NAME = "user_nick_name";
	public static final String USER_IMAGE = "user_image";
	public static final String USER_NAME = "user_name";
	public static final String USER_COUNTRY_NAME = "user_country_name";
	public static final String USER_COUNTRY_ID = "user_country_id";
	public static final String LOGIN_USER_NAME = "login_user_name";
	public static final String LOGIN_USER_PWD = "login_user_pwd";
	public static final String SHOP_ID = "shop_id";
	public static final String SHOP_ADDRESS = "SHOP_ADDRESS";
	public static final String SHOP_NAME = "SHOP_NAME";
	public static final String SHOP_CONTACT = "SHOP_CONTACT";
	public static final String SHOP_PHONE = "SHOP_PHONE";
	public static final String ADVERSE_INFO = "adverse_info";
	/**
	 * This constant is a key name, not a default value: the flag is stored under the key "false".
	 */
	public static final String USER_RELATION_LOAD = "false";
	
	public static final String SPLASH_IMAGE = "splash_image";
	public static final String USER_GETUI_TOKEN = "user_getui_token";
	
	/**
	 * Saves six city and vehicle fields in one commit, so they are either all written or none are;
	 * the cityode argument is stored under CITY_CODE.
	 */
	public static void saveIll(Context context, String cityname, String cityode, String abbr, String carnumStr, String gearStr, String classno) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(CITY_NAME, cityname);
		editor.putString(CITY_CODE, cityode);
		editor.putString(ABBR, abbr);
		editor.putString(CAR_NUM, carnumStr);
		editor.putString(GEAR_STR, gearStr);
		editor.putString(CLASS_NO, classno);
		editor.commit();
	}

	/**
	 * Logged in means a non-empty user id. The result is false when nothing was ever saved and
	 * after clear, which writes "" to USER_ID.
	 */
	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty(getUserParam(context, USER_ID));
	}

	/**
	 * Reads any key as a string and returns "" when it is absent, so callers test with
	 * TextUtils.isEmpty rather than for null.
	 */
	public static String getUserParam(Context context, String userParamName) {
		Log.i("chen", "context===" + context );
		Log.i("chen", "userParamName===" + userParamName );
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		return sp.getString(userParamName, "");
	}

	/**
	 * Writes a single arbitrary key. It shares the "user" file with the constants above, so
	 * reusing one of their names overwrites that value.
	 */
	public static void saveUserParam(Context context, String paramName,
			String paramValue) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(paramName, paramValue);
		editor.commit();
	}

	/**
	 * A null or empty model writes nothing and leaves earlier values in place; otherwise the
	 * eleven profile keys are overwritten together in one commit.
	 */
	public static void saveUserInfo(Context context, UserModel model) {
		if (model != null && !model.isEmpty()) {
			SharedPreferences sp = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(USER_ID, model.getId());
			editor.putString(USER_CLASS, model.getClassid());
			editor.putString(USER_CLASS_NAME, model.getClassname());
			editor.putString(USER_GOAL_TITLE, model.getGoaltitle());
			editor.putString(USER_INTEGRAL, model.getIntegral());
			editor.putString(USER_LOGIN_NAME, model.getLoginname());
			editor.putString(USER_NICK_NAME, model.getNickname());
			editor.putString(USER_IMAGE, model.getUserimage());
			editor.putString(USER_NAME, model.getUsername());
			editor.putString(USER_COUNTRY_NAME, model.getCountryname());
			editor.putString(USER_COUNTRY_ID, model.getCountryid());
			editor.commit();
		}
	}
	
	/**
	 * Keeps the login name and password as plain preference strings; clear blanks only the
	 * password.
	 */
	public static void saveUserLoginInfo(Context context, String name, String pwd) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(LOGIN_USER_NAME, name);
		editor.putString(LOGIN_USER_PWD, pwd);
		editor.commit();
	}

	/**
	 * Same mapping as the UserModel overload, but this model uses different getter names, and it
	 * also writes the shop id and four shop contact fields.
	 */
	public static void saveUserInfo(Context context, UserDetailModel model) {
		if (model != null && !model.isEmpty()) {
			SharedPreferences sp = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(USER_ID, model.getId());
			editor.putString(USER_CLASS, model.getClass_id());
			editor.putString(USER_CLASS_NAME, model.getClassname());
			editor.putString(USER_GOAL_TITLE, model.getGoal_title());
			editor.putString(USER_INTEGRAL, model.getIntegral());
			editor.putString(USER_LOGIN_NAME, model.getLoginname());
			editor.putString(USER_NICK_NAME, model.getNickname());
			editor.putString(USER_IMAGE, model.getUser_image());
			editor.putString(USER_NAME, model.getUser_name());
			editor.putString(USER_COUNTRY_NAME, model.getCountryName());
			editor.putString(USER_COUNTRY_ID, model.getCountryid());
			editor.putString(SHOP_ID, model.getShop_id());
			
			editor.putString(SHOP_ADDRESS, model.getShop_address());
			editor.putString(SHOP_CONTACT, model.getShop_contact());
			editor.putString(SHOP_NAME, model.getShop_name());
			editor.putString(SHOP_PHONE, model.getShop_phone());
			editor.commit();
		}
	}

	/**
	 * Blanks the listed keys with "" instead of removing them, which reads the same through
	 * getUserParam. Country, login name, city, advert and the shop fields other than SHOP_ID are
	 * left as they were. Blanking the "false" flag key makes isFirstLoadReslation return true
	 * again.
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(USER_ID, "");
		editor.putString(USER_CLASS, "");
		editor.putString(USER_CLASS_NAME, "");
		editor.putString(USER_GOAL_TITLE, "");
		editor.putString(USER_INTEGRAL, "");
		editor.putString(USER_LOGIN_NAME, "");
		editor.putString(USER_NICK_NAME, "");
		editor.putString(USER_IMAGE, "");
		editor.putString(USER_NAME, "");
		editor.putString(NOTIFY_MODE, "");
		editor.putString(SHOP_ID, "");
		editor.putString(USER_RELATION_LOAD, "");
		editor.putString(LOGIN_USER_PWD, "");
		editor.commit();
	}

	/**
	 * Stores the boolean as text, for example false becomes "false", which isNofityModeActive
	 * compares against.
	 */
	public static void changeNofityMode(Context context, boolean isActive) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(NOTIFY_MODE, isActive+"");
		editor.commit();
	}

	/**
	 * Example: if the key was never set, p is "" and the result is true. After
	 * changeNofityMode(false), p is "false" and the result is false.
	 */
	public static boolean isNofityModeActive(Context context) {
		String p = getUserParam(context, NOTIFY_MODE);
		// 默认是可以接收通知的
		return TextUtils.isEmpty(p) || p.equals("true");
	}
	
	/**
	 * Stores the advert text as one string under ADVERSE_INFO.
	 */
	public static void saveAdverse(Context context, String adverse) {
		SharedPreferences sp = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(ADVERSE_INFO, adverse);
		editor.commit();
	}
	
	/**
	 * Returns true while the flag key is empty or holds "false", so only a stored value such as
	 * "true" reports that loading has already happened.
	 */
	public static boolean isFirstLoadReslation(Context context) {
		String p = getUserParam(context, USER_RELATION_LOAD);
		Log.i("chenyuan", "is first load relation is===" + p);
		return TextUtils.isEmpty(p) || "false".equals(p);
	}

	/**
	 * Third mapping onto the same eleven profile keys, for the short model; like the UserModel
	 * overload, it writes no shop fields.
	 */
	public static void saveUserInfo(Context context, ShortUserModel model) {
		if (model != null && !model.isEmpty()) {
			SharedPreferences sp = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			Editor editor = sp.edit();
			editor.putString(USER_ID, model.getId());
			editor.putString(USER_CLASS, model.getClassid());
			editor.putString(USER_CLASS_NAME, model.getClassname());
			editor.putString(USER_GOAL_TITLE, model.getGoaltitle());
			editor.putString(USER_INTEGRAL, model.getIntegral());
			editor.putString(USER_LOGIN_NAME, model.getLoginname());
			editor.putString(USER_NICK_NAME, model.getNickname());
			editor.putString(USER_IMAGE, model.getUserimage());
			editor.putString(USER_NAME, model.getUsername());
			editor.putString(USER_COUNTRY_NAME, model.getCountryName());
			editor.putString(USER_COUNTRY_ID, model.getCountryid());
			editor.commit();
		}
	}
}
