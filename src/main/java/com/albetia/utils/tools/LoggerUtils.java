package com.albetia.utils.tools;

import android.util.Log;

/**
 * 日志工具类
 * 
 */
public class LoggerUtils {

	/**
	 * 输出一条信息日志
	 * 
	 * @param tag
	 *            日志标签
	 * @param msg
	 *            日志内容
	 */
	public static void i(String tag, String msg) {
		// A null msg is logged as the text "null".
		Log.i(tag, String.valueOf(msg));
	}

	/**
	 * 输出一条带异常的信息日志
	 * 
	 * @param tag
	 *            日志标签
	 * @param msg
	 *            日志内容（一般是出错的方法名）
	 * @param e
	 *            异常
	 */
	public static void iE(String tag, String msg, Exception e) {
		// A null e gives a message ending in "==null"; otherwise its class and message are
		// appended.
		Log.i(tag, msg + "==" + (e == null ? null : e.getClass() + "==" + e.getMessage()), e);
	}
}
