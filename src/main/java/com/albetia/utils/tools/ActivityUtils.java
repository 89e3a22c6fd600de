/*
 * Process-wide singleton that keeps live activities in the order they were added. addActivity
 * ignores an activity already in the list, and removeActivity drops it. getAliveActivity hands out
 * a copy, so callers can iterate it while those activities remove themselves from the live list.
 */
package com.albetia.utils.tools;

import android.app.Activity;

import java.util.ArrayList;

/**
 * 记录还没有销毁的界面，按打开的先后排列（最后一个是最新打开的界面）。
 * 界面在onCreate中调用addActivity，在onDestroy中调用removeActivity（BaseActivity已经做了）。
 */
public class ActivityUtils {

	private static ActivityUtils instance;

	private final ArrayList<Activity> aliveActivity = new ArrayList<Activity>();

	private ActivityUtils() {
	}

	public static synchronized ActivityUtils getInstance() {
		if (instance == null) {
			instance = new ActivityUtils();
		}
		return instance;
	}

	/**
	 * 记录一个新打开的界面
	 */
	public void addActivity(Activity activity) {
		if (!aliveActivity.contains(activity)) {
			aliveActivity.add(activity);
		}
	}

	/**
	 * 界面销毁时移除
	 */
	public void removeActivity(Activity activity) {
		aliveActivity.remove(activity);
	}

	/**
	 * 获取还没有销毁的界面（副本），按打开的先后排列
	 */
	public ArrayList<Activity> getAliveActivity() {
		return new ArrayList<Activity>(aliveActivity);
	}
}
