/*
 * Lets the user pick a point on a map and returns it to the caller. BaseMapActivity reports the
 * chosen point through onGetSelectLocation, which stores it in la and lo. The confirm button in
 * the top bar puts those into the result intent, both as doubles and as strings, and finishes.
 * Each location fix stops the location client before calling startGetLocation again.
 */
package com.pelsatra.zx.app.xining;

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
	 * Both stay 0.0 until a point is selected, so confirming before any selection returns 0,0.
	 */
	private double la,lo;

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
		
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		
	}
	
	@Override
	protected void onGetSelectLocation(LatLng location){
		la=location.latitude;
		lo=location.longitude;
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// The client is stopped before startGetLocation is called again for every fix.
		locationClient.stop();
		startGetLocation();
		
	}
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_select_location, null);
		mapView = (MapView) view.findViewById(R.id.mapview);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// initValues sets the zoom through mapManager, so it is taken from the map view here.
		mapManager=mapView.getMap();
		onFirstLoadSuccess();
	}
	@Override
	protected void initValues() {
		super.initValues();
		titleBaseTextView.setText(R.string.select_location);
		moreBaseTextView.setText(R.string.sure);
		moreBaseLayout.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
		moreBaseTextView.setBackgroundResource(R.drawable.selector_tv_top_publish);
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().
					getDimensionPixelSize(R.dimen.height_base_top)));
		// Zooms in to level 19 so single points are easy to pick.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(19.0f);
		mapManager.setMapStatus(msu);

	}
	
	
	@Override
	protected void initListeners() {
		super.initListeners();
		moreBaseTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("la", la);
				intent.putExtra("lo", lo);
				// The same coordinates also go out as strings, e.g. 36.6 becomes "36.6", for
				// callers that read string extras.
				intent.putExtra("las", la+"");
				intent.putExtra("los", lo+"");
				Log.i("locpick", "la=="+la+"==lo=="+lo);
				// -1 is the value of Activity.RESULT_OK.
				setResult(-1, intent);
				finish();
			}
		});
	}
	
	
}
