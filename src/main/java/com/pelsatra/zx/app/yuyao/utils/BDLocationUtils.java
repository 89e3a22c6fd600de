/*
 * Wraps the Baidu LocationClient behind a lazily created singleton to fetch a location.
 * getLocation builds and starts a new client with GPS on, bd09ll coordinates and a 500 ms scan
 * span. It registers a listener that stops that client on the first callback and forwards the fix,
 * then requests a location and returns the request's status code.
 */
package com.pelsatra.zx.app.yuyao.utils;

import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BDLocationUtils {

	private static BDLocationUtils locationUtils;
	/**
	 * Static and replaced on every getLocation call; the listener captures its own client, so it
	 * stops the instance that produced the fix.
	 */
	private static LocationClient locationClient;
	
	/**
	 * Singleton
	 */
	private BDLocationUtils() { }
	
	/**
	 * 获取一个实例
	 * @return
	 */
	public static synchronized BDLocationUtils getInstance() {
		if(locationUtils == null) {
			locationUtils = new BDLocationUtils();
		}
		return locationUtils;
	}
	
	/**
	 * 初始化locationClient
	 */
	private void initLocationClient(Context context) {
		// 实例化locationClient
		locationClient = new LocationClient(context);
		
		// 首先设置option参数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开GPS
		option.setCoorType("bd09ll"); // 返回百度加密经纬度
		option.setScanSpan(500); // 设置定位时间
		// 设置option
		locationClient.setLocOption(option);
		
		// 开启定位
		if(!locationClient.isStarted()) {
			locationClient.start();	
		}
	}
	
	/**
	 * 查询定位数据
	 * @param listener 接口(需要定位的类实现该接口)
	 * @return 定位结果
	 */
	public synchronized int getLocation(Context context, final onGetLocationListener listener) {
		initLocationClient(context);
		final LocationClient client = locationClient;
		
		// 注册定位监听事件
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				if(listener != null) {
					Log.i("test", "========查看定位结果");
					// Stopping here ends the periodic scan after the first fix; with a null
					// listener the client is not stopped.
					client.stop();
					Log.i("albetia", "关闭定位========");
					listener.getLocation(location);
				}
			}

			@Override
			public void onReceivePoi(BDLocation location) {
				
			}
		});
		
		// 定位
		return locationClient.requestLocation();
	}
	
	/**
	 * 获取定位接口（返回BDLocation）
	 */
	public interface onGetLocationListener {
		public void getLocation(BDLocation location);
	}
	
}
