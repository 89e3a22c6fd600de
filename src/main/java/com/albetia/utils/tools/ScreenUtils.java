/*
 * Reads the screen and status bar sizes, in pixels, from the context's resources.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸工具类
 * 
 */
public class ScreenUtils {

	/**
	 * 获取屏幕宽度（像素）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 获取屏幕高度（像素）
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 获取状态栏高度（像素），系统没有提供该尺寸时返回0
	 */
	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		// Looks up the platform dimension by name at run time; getIdentifier returns 0 for an
		// unknown name, so only a positive id is used.
		int resourceId = resources.getIdentifier("status_bar_height", "dimen",
				"android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}
}
