/*
 * Shows a route on a map from the user's position to a destination given by the "name", "la" and
 * "lo" intent extras. initValues parses the coordinates, and the first location fix from
 * BaseMapActivity starts a route search. onGetRoutePlan then closes the progress dialog opened in
 * initView and, on success, pins an info window with the decoded name at the destination. The
 * walking and car buttons recolor themselves and search again; car first tries Baidu Map
 * navigation and falls back to an in-app route search when that throws. The other BaseMapActivity
 * callbacks are left empty.
 */
package com.pelsatra.zx.app.xining;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviPara;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.utils.tools.DensityUtils;
import com.albetia.utils.tools.ScreenUtils;

import java.net.URLDecoder;

public class ScenicMapActivity extends BaseMapActivity implements View.OnClickListener{
	
	private ImageView locaImageView;
	
	/**
	 * Destination coordinates parsed from string extras; Double.valueOf throws if either extra is
	 * missing or not numeric.
	 */
	private double  la,lo;
	
	private  LinearLayout walkLayout,carLayout;
	
	/**
	 * Set after the first automatic route search so later location fixes do not start another one.
	 */
	private boolean isDown=false;

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
			
	}
	
	@Override
	protected void onGetSelectLocation(LatLng location) {
		
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		dismissProgressDialog();
		if(isSuccess){
			View popView = getLayoutInflater().inflate(
					R.layout.activity_baidu_popview, null);
			TextView nameTextView = (TextView) popView.findViewById(R.id.tv_name);
			// The "name" extra is expected URL-encoded; the one-argument decode uses the platform
			// default charset.
			nameTextView.setText(URLDecoder.decode(getIntent().getStringExtra("name")));
			LatLng ll=new LatLng(la, lo);
			InfoWindow mInfoWindow = new InfoWindow(popView,ll, null);
			mapManager.showInfoWindow(mInfoWindow);
		}
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
		
	}
	
	
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		
		Log.i("maplog", "定位成功===="+location.getLatitude()+"==="+location.getLongitude());
		Log.i("maplog", "自己定位===="+la+"==="+lo);
		
		// Only the first fix starts a search, using the same mode number as the walking button.
		if(!isDown){
			searchBestRoute(3,la,lo,null);
			isDown=true;
		}
		
	}
	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_scenic_map, null);
		mapView = (MapView) view.findViewById(R.id.mapview);
		walkLayout=(LinearLayout) view.findViewById(R.id.ll_map_walking);
		carLayout=(LinearLayout) view.findViewById(R.id.ll_map_car);
		locaImageView=(ImageView) view.findViewById(R.id.img_user_loc);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		showProgressDialog(R.string.get_map_info);
	}
	

	@Override
	protected void initValues() {
		super.initValues();
		onFirstLoadSuccess();
		backBaseTextView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 20));
		// The top bar reads as a start-to-end label from the user's own position to the decoded
		// destination name.
		backBaseTextView.setText(String.format(getString(R.string.bap_start_end), getString(R.string.bap_location_myself), URLDecoder.decode(getIntent().getStringExtra("name"))));
		la=Double.valueOf(getIntent().getStringExtra("la"));
		lo=Double.valueOf(getIntent().getStringExtra("lo"));
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils
				.getScreenWidth(context), getResources()
				.getDimensionPixelSize(R.dimen.height_base_top)));
		Log.i("maplog", "la=="+la+"=="+lo);
		
	}
	@Override
	protected void initListeners() {
		super.initListeners();
		walkLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		locaImageView.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_user_loc:
			// Does nothing until a position fix has set myPositionPoint; after that it switches to
			// following mode and pans the map to that point.
			if(myPositionPoint!=null){
				MyLocationConfiguration locationConfigeration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null);
				mapManager.setMyLocationConfigeration(locationConfigeration);
				mapManager.animateMapStatus(MapStatusUpdateFactory.newLatLng(myPositionPoint));
			}
			
			break;
		case R.id.ll_map_walking:
			// Highlights the walking button and dims the car button before searching.
			walkLayout.setBackgroundColor(getResources().getColor(R.color.index_bg));
			carLayout.setBackgroundColor(getResources().getColor(R.color.black_dim));
			searchBestRoute(3,la,lo,null);
			break;
		case R.id.ll_map_car:
			 NaviPara para = new NaviPara();  
			    // The start is the last known position, so the route starts wherever the user was
			    // at the latest fix.
			    para.startPoint = myPositionPoint;  
			    para.startName = "Start Hear";  
			    para.endPoint = new LatLng(la, lo);  
			    para.endName = "End Hear";  
			    // 打开百度地图  
			    try {  
			        BaiduMapNavigation.openBaiduMapNavi(para, context);  
			    } catch (Exception e) {  
			    	// When navigation cannot open, the highlight moves to the car button and an
			    	// in-app route search with mode 2 runs in its place.
			    	walkLayout.setBackgroundColor(getResources().getColor(R.color.black_dim));
					carLayout.setBackgroundColor(getResources().getColor(R.color.index_bg));
					searchBestRoute(2,la,lo,null);
			    }  
			break;

		default:
			break;
		}
		
	}
	
}
