/*
 * Wraps the Baidu location SDK in a lazily created singleton that fetches one location fix for a
 * caller's listener. Each getLocation call builds a new LocationClient with GPS on and a 500 ms
 * scan span, starts it, registers a listener and requests a location. The first result stops that
 * client before the caller is notified. The static client field is replaced on every call.
 */
package com.pelsatra.zx.app.xining.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationUtils {
	private static BDLocationUtils locationUtils;
	private static LocationClient locationClient;

	// 防止被new
	private BDLocationUtils() {
	}

	// 得到工具实例
	public static synchronized BDLocationUtils getInstance() {
		// The method is synchronized, so concurrent first calls still create a single instance.
		if (locationUtils == null) {
			locationUtils = new BDLocationUtils();

		}
		return locationUtils;
	}

	/*******************************************************************
	 * 子函数 初始化百度定位
	 *******************************************************************/
	private void initLocationClient(Context context) {
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(500);
		locationClient.setLocOption(option);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/*******************************************************************
	 * 子函数 获取定位
	 *******************************************************************/
	public synchronized int getLocation(Context context,
			final onGetLocationListener listener) {
		initLocationClient(context);
		// The final local lets the listener stop the client it was registered on, even after a
		// later call replaces the static field.
		final LocationClient client = locationClient;
		client.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopping and notifying happen only when a listener was supplied; with null, the
				// client keeps running.
				if (listener != null) {
					Log.i("test", "========查看定位结果");
					client.stop();
					Log.i("albetia", "关闭定位========");
					listener.getLocation(location);
				}
			}
		});
		// The SDK's request status code is returned unchanged.
		return locationClient.requestLocation();
	}

	/*******************************************************************
	 * 获取定位的监听器
	 *******************************************************************/
	public interface onGetLocationListener {
		void getLocation(BDLocation location);
	}
}
