/*
 * Looks up an installed package's version name through PackageManager. A package that is not
 * installed, and one whose versionName is null, both come back as an empty string, so callers
 * never receive null.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 应用信息的工具类
 * 
 */
public class AppUtils {

	/**
	 * 获取某个应用的版本名称
	 * 
	 * @param packageName
	 *            应用的包名
	 * @return 版本名称；应用没有安装时返回空字符串
	 */
	public static String getVerName(Context context, String packageName) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					packageName, 0).versionName;
			return name == null ? "" : name;
		} catch (NameNotFoundException e) {
			LoggerUtils.iE("AppUtils", "getVerName", e);
			return "";
		}
	}
}
