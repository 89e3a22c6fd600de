/*
 * Lets the user pick a point on a map and returns it to the caller. onGetSelectLocation stores
 * each location it receives in la/lo. The confirm button in the top bar puts them into the result
 * both as doubles ("la", "lo") and as strings ("las", "los"), then finishes with RESULT_OK.
 */
package com.pelsatra.zx.app.yuyao;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

public class SelectLocationActivity extends BaseMapActivity {
	
	/**
	 * Both are 0.0 until onGetSelectLocation runs, so confirming before any selection returns 0.0
	 * for each.
	 */
	private double la, lo;
	

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// Stops the location client once the base class has handled the fix, then calls
		// startGetLocation.
		locationClient.stop();
		startGetLocation();
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_location, null);
		mapView = (MapView) view.findViewById(R.id.mapview);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// mapManager has to be set here because initValues calls setMapStatus on it.
		mapManager = mapView.getMap();
		onFirstLoadSuccess();
	}

	@Override
	protected void initValues() {
		super.initValues();
		titleBaseTextView.setText(R.string.select_location);
		
		moreBaseTextView.setText(R.string.sure);
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		
		// Starts the map at zoom level 19.
		final MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo((float) 19);
		mapManager.setMapStatus(msu);
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("la", la);
				intent.putExtra("lo", lo);
				// The same coordinates again as strings, for callers that read string extras.
				intent.putExtra("las", "" + la);
				intent.putExtra("los", "" + lo);
				Log.i("picktrace", "la=="+ la + "==lo==" + lo);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
		
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		
	}

	@Override
	protected void onGetSelectLocation(LatLng location) {
		la = location.latitude;
		lo = location.longitude;
	}
}
