/*
 * Activity built on BaseMapActivity that inflates a layout holding a Baidu MapView and stores that
 * view in the inherited mapView field during initView. When a reverse geocode result arrives, it
 * requests a route to one fixed point in the result's city. The POI, route plan and
 * selected-location callbacks are left empty.
 */
package com.pelsatra.zx.app.yuyao.test;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelsatra.zx.app.yuyao.BaseMapActivity;
import com.pelsatra.zx.app.yuyao.R;

public class TestMap extends BaseMapActivity {

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void initValues() {
		super.initValues();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.test_map);
		// The lookup must come after setContentView, because findViewById searches only the layout
		// that call inflated.
		mapView = (MapView) findViewById(R.id.mapview);
	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
		LatLng location = new LatLng(34.769362, 113.688666);
		// The 3 goes to searchBestRoute unchanged, and the city comes from the address detail of
		// the reverse geocode result.
		searchBestRoute(3, location, result.getAddressDetail().city);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// Each received fix goes to the base class first, and startGetLocation is then called
		// again.
		startGetLocation();
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		
	}

	@Override
	protected void onGetSelectLocation(LatLng location) {
		
	}
}
