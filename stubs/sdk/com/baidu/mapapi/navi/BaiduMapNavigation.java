/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Navigation is done by the Baidu map app, which is not on this
 * device: opening it always fails, so the caller takes its own fallback.
 */
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {

	private BaiduMapNavigation() {
	}

	public static void openBaiduMapNavi(NaviPara para, Context context) {
		throw new IllegalStateException("the Baidu map app is not installed");
	}
}
