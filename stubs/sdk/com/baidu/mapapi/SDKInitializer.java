/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Start-up of the map SDK: it only keeps the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	private static Context appContext;

	private SDKInitializer() {
	}

	public static void initialize(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	static Context getContext() {
		return appContext;
	}
}
