/*
 * Finds views by id in an activity or in a parent view and casts them to the type the caller
 * expects; a wrong type fails where the result is assigned.
 */
package com.albetia.utils.tools;

import android.app.Activity;
import android.view.View;

/**
 * 查找控件的工具类，省去强制转换
 * 
 */
public class ViewHelper {

	/**
	 * 在Activity中查找控件
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(Activity activity, int id) {
		return (T) activity.findViewById(id);
	}

	/**
	 * 在某个View中查找控件
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View parent, int id) {
		return (T) parent.findViewById(id);
	}
}
