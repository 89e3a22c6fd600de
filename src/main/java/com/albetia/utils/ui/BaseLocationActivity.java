/*
 * Turns Baidu location fixes into addresses for subclasses. Each fix is sent to a reverse
 * geocoder, and only successful lookups reach onGetLocation. The client and geocoder are created
 * in initValues, their listeners are wired in initListeners, and both are released in onDestroy.
 * Starting the client is left to subclasses.
 */
package com.albetia.utils.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

/**
 * 需要百度定位的界面的基类
 * <p>
 * initValues 里创建 locationClient（子类重写时先调 super.initValues()，再设置参数、start），
 * initListeners 里注册监听。每次定位到位置，就查这个位置的地址，查到后调用 onGetLocation。
 */
public abstract class BaseLocationActivity extends BaseActivity implements
		BDLocationListener, OnGetGeoCoderResultListener {

	/** 百度定位 */
	protected LocationClient locationClient;
	/** 由坐标查地址 */
	private GeoCoder geoCoder;

	@Override
	protected void initValues() {
		locationClient = new LocationClient(getApplicationContext());
		geoCoder = GeoCoder.newInstance();
	}

	@Override
	protected void initListeners() {
		locationClient.registerLocationListener(this);
		geoCoder.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 定位到位置后查它的地址
	 */
	@Override
	public void onReceiveLocation(BDLocation location) {
		// Every non-null fix triggers a new lookup, so frequent fixes mean frequent geocode
		// requests and callbacks.
		if (location != null) {
			geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(new LatLng(location.getLatitude(), location
							.getLongitude())));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// 没有查到地址的不通知
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			onGetLocation(result);
		}
	}

	/**
	 * 查到了当前位置的地址
	 */
	protected abstract void onGetLocation(ReverseGeoCodeResult result);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null checks cover an activity that is destroyed before initValues ran.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
	}
}
