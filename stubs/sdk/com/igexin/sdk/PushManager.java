/*
 * Stand-in for the Getui push SDK: the push service and its servers cannot be had here;
 * written from the app's callers only. initialize() gives this install a client id (made once, kept in
 * the "igexin" preferences) and tells the app's receiver through the Getui broadcast
 * (action PushConsts.ACTION_PREFIX + package name, limited to the app's package), as the service does
 * once it has registered. No message ever arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

	private static final String PREFS = "igexin";

	private static final String PREF_CLIENT_ID = "clientid";

	private static PushManager instance;

	private PushManager() {
	}

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(PushConsts.ACTION_PREFIX + packageName);
		intent.setPackage(packageName);
		intent.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
		intent.putExtra(PushConsts.KEY_CLIENT_ID, getClientid(context));
		context.sendBroadcast(intent);
	}

	public synchronized String getClientid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String clientId = preferences.getString(PREF_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			preferences.edit().putString(PREF_CLIENT_ID, clientId).commit();
		}
		return clientId;
	}
}
