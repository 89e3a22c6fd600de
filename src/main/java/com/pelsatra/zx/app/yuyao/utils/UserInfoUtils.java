/*
 * Keeps the signed-in user's profile, login credentials, city and vehicle strings, shop details
 * and a few flags in the private SharedPreferences file named "user", storing every value as a
 * String. Each writer opens that file, fills one Editor and commits once, so all keys from a
 * single call are written together. Each reader goes through getUserParam, which yields "" for an
 * absent key. Login state depends only on USER_ID: the saveUserInfo overloads set it, clear blanks
 * it, and isLogin tests it. The flag readers treat a blank value as their default, so clear also
 * returns those flags to their defaults.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Log;

import com.pelsatra.zx.app.yuyao.UserDetailModel;
import com.pelsatra.zx.app.yuyao.model.ShortUserModel;
import com.pelsatra.zx.app.yuyao.model.UserModel;

/**
 * All members are static, and every method takes the Context it uses to open the preferences file.
 */
public class UserInfoUtils {
	// 用户登录名
	public static final String LOGIN_USER_NAME = "login_user_name";
	// 用户登录密码
	public static final String LOGIN_USER_PWD = "login_user_pwd";
	// 用户id
	public static final String USER_ID = "user_id";
	// 用户分类id
	public static final String USER_CLASS = "user_class";
	// 用户分类名称
	public static final String USER_CLASS_NAME = "user_class_name";
	// 用户当前目标名称
	public static final String USER_GOAL_TITLE = "user_goal_title";
	// 用户积分
	public static final String USER_INTEGRAL = "user_integral";
	// 用户登录名
	public static final String USER_LOGIN_NAME = "user_login_name";
	// 用户昵称
	public static final String USER_NICK_NAME = "user_nick_name";
	// 用户头像图片URL
	public static final String USER_IMAGE = "user_image";
	// 用户姓名
	public static final String USER_NAME = "user_name";
	
	/**
	 * Every saveUserInfo overload writes the country name and id, but clear does not reset them.
	 */
	public static final String USER_COUNTRY_NAME = "user_country_name";
	
	public static final String USER_COUNTRY_ID = "user_country_id";
	// 用户个推token
	public static final String USER_GETUI_TOKEN = "user_getui_token";
	// 闪屏页图片
	public static final String SPLASH_IMAGE = "splash_image";
	/**
	 * saveIll writes these keys together, and nothing in this class reads them back, so callers
	 * fetch them with getUserParam.
	 */
	public static final String CITY_NAME ="cityname";
	public static final String CITY_CODE ="citycode";
	public static final String ABBR ="abbr";
	public static final String CAR_NUM ="carnumStr";
	public static final String GEAR_STR ="gearStr";
	public static final String CLASS_NO ="classno";
	
	/**
	 * Only the UserDetailModel overload of saveUserInfo writes the shop keys, and clear resets
	 * only SHOP_ID.
	 */
	public static final String SHOP_NAME = "SHOP_NAME";
	public static final String SHOP_ID = "shop_id";
	public static final String SHOP_ADDRESS ="SHOP_ADDRESS";
	public static final String SHOP_CONTACT = "SHOP_CONTACT";
	public static final String SHOP_PHONE ="SHOP_PHONE";
	/**
	 * Stores the six given strings under the CITY_NAME to CLASS_NO keys in a single commit.
	 */
	public static void saveIll(Context context,String cityname,String cityode,String abbr,String carnumStr,String gearStr,String classno){
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(CITY_NAME, cityname);
		edit.putString(CITY_CODE, cityode);
		edit.putString(ABBR, abbr);
		edit.putString(CAR_NUM, carnumStr);
		edit.putString(GEAR_STR, gearStr);
		edit.putString(CLASS_NO, classno);
		edit.commit();
	}
	/**
	 * 判断用户是否登录
	 * 
	 * @param context
	 * @return true表示已登录
	 */
	public static boolean isLogin(Context context) {
		// The user counts as logged in once USER_ID holds any non-empty string; clear writes ""
		// there, so after logout this returns false.
		String loginName = getUserParam(context, USER_ID);
		boolean isEmpty = TextUtils.isEmpty(loginName);
		return !isEmpty;
	}
	/**
	 * 获取保存的用户参数
	 * @param context
	 * @param userParamName
	 * @return 参数值,没有时返回空字符串
	 */
	public static String getUserParam(Context context,String userParamName) {
		// Logs the context and key on every lookup, including the lookups made by isLogin and both
		// flag checks.
		Log.i("chen", "context==="+ context);
		Log.i("chen", "userParamName==="+ userParamName);
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		// An absent key yields "" rather than null, so callers can test the result with
		// TextUtils.isEmpty.
		return sp.getString(userParamName, "");
	}
	/**
	 * 保存用户参数
	 */
	
	public static void saveUserParam(Context context,String userParamName,String value) {
		// Generic writer that accepts any key, including keys not declared here, and commits the
		// value on its own.
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(userParamName, value);
		edit.commit();
	}
	
	

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param userModel
	 *            用户信息模型
	 */
	public static void saveUserInfo(Context context, UserModel userModel) {
		// Nothing is written when the model is null or reports itself empty, so the values from an
		// earlier login stay in place.
		if (userModel != null && !userModel.isEmpty()) {
			SharedPreferences sp = context.getSharedPreferences("user",
					context.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString(USER_ID, userModel.getId());
			edit.putString(USER_CLASS, userModel.getClassid());
			edit.putString(USER_CLASS_NAME, userModel.getClassname());
			edit.putString(USER_GOAL_TITLE, userModel.getGoaltitle());
			edit.putString(USER_INTEGRAL, userModel.getIntegral());
			edit.putString(USER_LOGIN_NAME, userModel.getLoginname());
			edit.putString(USER_NICK_NAME, userModel.getNickname());
			edit.putString(USER_IMAGE, userModel.getUserimage());
			edit.putString(USER_NAME, userModel.getUsername());
			edit.putString(USER_COUNTRY_NAME, userModel.getCountryname());
			edit.putString(USER_COUNTRY_ID, userModel.getCountryid());

			edit.commit();
		}
	}
	/**
	 * 保存用户登录信息
	 * 
	 * @param context
	 * @param userName
	 *            用户登录名
	 * @param userPwd
	 *            用户本次登录密码
	 */
	public static void saveUserLoginInfo(Context context, String userName,
			String userPwd) {
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(LOGIN_USER_NAME, userName);
		edit.putString(LOGIN_USER_PWD, userPwd);
		edit.commit();
	}
	/**
	 * This constant's value is itself used as the key name, so isFirstLoadReslation reads the key
	 * "false" and compares its stored value with "false".
	 */
	public static final String USER_RELATION_LOAD="false";
	public static void saveUserInfo(Context context, UserDetailModel userModel) {
		if (userModel != null && !userModel.isEmpty()) {
			SharedPreferences sp = context.getSharedPreferences("user",
					context.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString(USER_ID, userModel.getId());
			edit.putString(USER_CLASS, userModel.getClass_id());
			edit.putString(USER_CLASS_NAME, userModel.getClassname());
			edit.putString(USER_GOAL_TITLE, userModel.getGoal_title());
			edit.putString(USER_INTEGRAL, userModel.getIntegral());
			edit.putString(USER_LOGIN_NAME, userModel.getLoginname());
			edit.putString(USER_NICK_NAME, userModel.getNickname());
			edit.putString(USER_IMAGE, userModel.getUser_image());
			edit.putString(USER_NAME, userModel.getUser_name());
			edit.putString(USER_COUNTRY_NAME, userModel.getCountryName());
			edit.putString(USER_COUNTRY_ID, userModel.getCountryid());
			// Only this overload writes the shop fields; the other two overloads leave any stored
			// shop values as they are.
			edit.putString(SHOP_ID, userModel.getShop_id());
			edit.putString(SHOP_ADDRESS, userModel.getShop_address());
			edit.putString(SHOP_CONTACT, userModel.getShop_contact());
			edit.putString(SHOP_NAME, userModel.getShop_name());
			edit.putString(SHOP_PHONE, userModel.getShop_phone());

			edit.commit();
		}
	}

	/**
	 * Logout overwrites values with "" instead of removing them, and getUserParam cannot tell ""
	 * apart from an absent key. Keys not listed here keep their stored values, such as the country
	 * fields, LOGIN_USER_NAME, the shop fields other than SHOP_ID, the city and vehicle strings,
	 * and ADVERSE_INFO.
	 */
	public static void clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(USER_ID, "");
		edit.putString(USER_CLASS, "");
		edit.putString(USER_CLASS_NAME, "");
		edit.putString(USER_GOAL_TITLE, "");
		edit.putString(USER_INTEGRAL, "");
		edit.putString(USER_LOGIN_NAME, "");
		edit.putString(USER_NICK_NAME, "");
		edit.putString(USER_IMAGE, "");
		edit.putString(USER_NAME, "");
		edit.putString(NOTIFY_MODE, "");
		edit.putString(SHOP_ID, "");
		edit.putString(USER_RELATION_LOAD, "");
		edit.putString(LOGIN_USER_PWD, "");
		edit.commit();
	}
	/**
	 * Declared after clear but usable there, because a static final String constant can be
	 * referenced anywhere in the class.
	 */
	public static final String NOTIFY_MODE = "notify_mode";//默认为true(接受)

	/**
	 * 改变消息接收模式
	 * 
	 * @param context
	 * @param isActive
	 *            true表示接收消息,false表示消息屏蔽
	 */
	public static void changeNofityMode(Context context, boolean isActive) {
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		// The concatenation stores the literal text "true" or "false", which are the only values
		// isNofityModeActive tells apart.
		edit.putString(NOTIFY_MODE, "" + isActive);
		edit.commit();
	}

	/**
	 * 判断用户是否接收消息
	 * 
	 * @param context
	 * @return true表示接收消息,false表示消息屏蔽
	 */
	public static boolean isNofityModeActive(Context context) {
		String state = getUserParam(context,NOTIFY_MODE);
		// A blank value, meaning never set or cleared, counts as receiving messages; otherwise
		// only the exact text "true" gives true, so "TRUE" or "false" both give false.
		return TextUtils.isEmpty(state) ? true : state.equals("true");
	}

	/**
	 * saveAdverse writes this key and callers read it back through getUserParam; clear leaves it
	 * unchanged.
	 */
	public static final String ADVERSE_INFO = "adverse_info";

	/**
	 * 保存本次不良反应名称
	 * 
	 * @param context
	 * @param adverse
	 */
	public static void saveAdverse(Context context, String adverse) {
		SharedPreferences sp = context.getSharedPreferences("user",
				context.MODE_PRIVATE);
		Editor edit = sp.edit();
		edit.putString(ADVERSE_INFO, adverse);
		edit.commit();
	}
	/**
	 * 判断用户是否是第一次加载选择的分享信息
	 * @param context
	 * @return true第一次加载,false第二次及其后加载
	 */
	public static boolean isFirstLoadReslation(Context context) {
		String isLoadFrist = getUserParam(context, UserInfoUtils.USER_RELATION_LOAD);
		Log.i("chenyuan", "is first load relation is===" + isLoadFrist);
		// Trace: "" (never set, or after clear) gives true, "false" gives true, and any other
		// stored text, such as "true", gives false.
		return TextUtils.isEmpty(isLoadFrist) ? true : "false"
				.equals(isLoadFrist);
	}
	/**
	 * Writes the same keys as the UserModel overload, here taken from a ShortUserModel, and skips
	 * the write when the model is null or empty.
	 */
	public static void saveUserInfo(Context context, ShortUserModel userModel) {
		if (userModel != null && !userModel.isEmpty()) {
			SharedPreferences sp = context.getSharedPreferences("user",
					context.MODE_PRIVATE);
			Editor edit = sp.edit();
			edit.putString(USER_ID, userModel.getId());
			edit.putString(USER_CLASS, userModel.getClassid());
			edit.putString(USER_CLASS_NAME, userModel.getClassname());
			edit.putString(USER_GOAL_TITLE, userModel.getGoaltitle());
			edit.putString(USER_INTEGRAL, userModel.getIntegral());
			edit.putString(USER_LOGIN_NAME, userModel.getLoginname());
			edit.putString(USER_NICK_NAME, userModel.getNickname());
			edit.putString(USER_IMAGE, userModel.getUserimage());
			edit.putString(USER_NAME, userModel.getUsername());
			edit.putString(USER_COUNTRY_NAME, userModel.getCountryName());
			edit.putString(USER_COUNTRY_ID, userModel.getCountryid());

			edit.commit();
		}
	}

}
