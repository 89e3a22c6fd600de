/*
 * Stand-in for Baidu Frontia (share and statistics services): the SDK and Baidu's servers cannot be had here;
 * written from the app's callers only. Entry point: keeps the context and hands out the share and
 * statistics services.
 */
package com.baidu.frontia;

import android.content.Context;

import com.baidu.frontia.api.FrontiaSocialShare;
import com.baidu.frontia.api.FrontiaStatistics;

public class Frontia {

	private static Context appContext;

	private static FrontiaStatistics statistics;

	private Frontia() {
	}

	public static boolean init(Context context, String apiKey) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return true;
	}

	public static FrontiaSocialShare getSocialShare() {
		FrontiaSocialShare share = new FrontiaSocialShare();
		if (appContext != null) {
			share.setContext(appContext);
		}
		return share;
	}

	public static synchronized FrontiaStatistics getStatistics() {
		if (statistics == null) {
			statistics = new FrontiaStatistics();
		}
		return statistics;
	}
}
