/*
 * Shows a map screen built on BaseMapActivity that plans a route from the reverse-geocoded current
 * position to a fixed point. It binds the test_map layout and inherited mapView, keeps the base
 * value and listener setup, and leaves the selection, POI and route-result callbacks empty.
 */
package com.pelsatra.zx.app.xining.test;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelsatra.zx.app.xining.BaseMapActivity;
import com.pelsatra.zx.app.xining.R;

public class TestMap extends BaseMapActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.test_map);
		mapView = (MapView) findViewById(R.id.mapview);
	}

	@Override
	protected void initValues() {
		super.initValues();
		
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void onGetSelectLocation(LatLng location) {

	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
		// 从当前位置规划到固定终点的路线
		LatLng end = new LatLng(34.769362, 113.688666);
		// The city comes from the reverse-geocode address detail, so this call relies on that
		// detail being present in the result.
		searchBestRoute(3, end, result.getAddressDetail().city);
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		
	}
	
	@Override
	public void onReceivePoi(BDLocation location) {
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// After the base handling, each received fix requests location retrieval again.
		startGetLocation();
	}
	
	
}
