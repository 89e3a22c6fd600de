/*
 * Small system helpers that show or hide the soft keyboard, look up resource ids by name and check
 * whether any activity can handle an action.
 */
package com.albetia.utils.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 系统相关的工具类：软键盘、资源id、Intent
 * 
 */
public class SystemUtils {

	/**
	 * 打开软键盘（输入到当前获得焦点的控件）
	 */
	public static void Keyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This toggles rather than forces, so calling it while the keyboard is already up can hide
		// it instead.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 隐藏某个输入框弹出的软键盘
	 */
	public static void hideSystemKeyBoard(Context context, EditText editText) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the window token of the field is used, so the EditText must be attached to a window
		// for the hide to take effect.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 按名称获取应用中的资源id
	 * 
	 * @param name
	 *            资源名称，例如albetia_dialog
	 * @param type
	 *            资源类型，例如style、layout、id
	 * @return 资源id，不存在时返回0
	 */
	public static int getResourceID(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type,
				context.getPackageName());
	}

	/**
	 * 是否有应用能处理某个action的Intent
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		Intent intent = new Intent(action);
		// MATCH_DEFAULT_ONLY counts only activities that accept the DEFAULT category, which is
		// what an implicit startActivity resolves against.
		return !context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
				.isEmpty();
	}
}
