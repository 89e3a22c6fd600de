/*
 * Shows a route on a map from the user's position to a destination passed in the intent as
 * "la"/"lo" strings plus a URL-encoded "name". The first location fix starts a route search with
 * mode 3, the same mode the walking button uses. onGetRoutePlan receives the outcome, closes the
 * progress dialog opened in initView and, on success, shows the name in an info window at the
 * destination. The car button tries external navigation and, if that throws, falls back to a
 * mode-2 route search.
 */
package com.pelsatra.zx.app.yuyao;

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

public class ScenicMapActivity extends BaseMapActivity implements View.OnClickListener {
	private LinearLayout walkLayout, carLayout;

	/**
	 * Destination coordinates parsed in initValues; every route search, the navigation end point
	 * and the info window use them.
	 */
	private double la, lo;
	private ImageView locaImageView;
	
	/**
	 * Set after the first fix so later location updates do not repeat the route search.
	 */
	private boolean isDown = false;

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		Log.i("maptrace", "定位成功===="+location.getLatitude()+"==="+location.getLongitude());
		Log.i("maptrace", "自己定位===="+la+"==="+lo);
		if(!isDown){
			searchBestRoute(3, la, lo, null);
			isDown = true;
		}
	}

	@Override
	protected void initView() {
		View view = View.inflate(context, R.layout.activity_scenic_map, null);
		mapView = (MapView) view.findViewById(R.id.mapview);

		walkLayout = (LinearLayout) view.findViewById(R.id.ll_map_walking);
		carLayout = (LinearLayout) view.findViewById(R.id.ll_map_car);
		locaImageView = (ImageView) view.findViewById(R.id.img_user_loc);
		containerBaseLayout.addView(view);
		containerBaseLayout.setVisibility(View.VISIBLE);
		// The dialog stays up until onGetRoutePlan dismisses it, whether or not a route was found.
		showProgressDialog(R.string.get_map_info);

	}

	@Override
	protected void initValues() {

		super.initValues();

		onFirstLoadSuccess();

		backBaseTextView.setCompoundDrawablePadding(DensityUtils.dip2px(
				context, 20));
		// The back text becomes a start-to-end label: the bap_start_end format filled with the "my
		// location" string and the decoded destination name.
		backBaseTextView.setText(String.format(getString(R.string.bap_start_end),
				getString(R.string.bap_location_myself),
				URLDecoder.decode(getIntent().getStringExtra("name"))));

		// Double.valueOf throws if an extra is absent or not numeric, so callers must pass both
		// coordinates as numeric strings.
		la = Double.valueOf(getIntent().getStringExtra("la"));
		lo = Double.valueOf(getIntent().getStringExtra("lo"));
		
		topBaseLayout.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), getResources().getDimensionPixelSize(R.dimen.height_base_top)));
		
		Log.i("maptrace", "la==" + la + "==" + lo);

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
		case R.id.img_user_loc:// 定位回到自己位置
			// myPositionPoint stays null until a fix arrives, so before then the button does
			// nothing.
			if (myPositionPoint != null) {
				// FOLLOWING mode keeps the map tracking the user; the animation then moves the
				// view to the current point.
				MyLocationConfiguration locationConfigeration = new MyLocationConfiguration(
						MyLocationConfiguration.LocationMode.FOLLOWING, true,
						null);
				mapManager.setMyLocationConfigeration(locationConfigeration);
				mapManager.animateMapStatus(MapStatusUpdateFactory
						.newLatLng(myPositionPoint));
			}

			break;
		case R.id.ll_map_walking:// 步行
			// Background colours mark the chosen mode: index_bg for the active option, black_dim
			// for the other.
			walkLayout
					.setBackgroundColor(getResources().getColor(R.color.index_bg));
			carLayout.setBackgroundColor(getResources().getColor(R.color.black_dim));
			searchBestRoute(3, la, lo, null);
			break;
		case R.id.ll_map_car:// 开车
			NaviPara para = new NaviPara();
			para.startPoint = myPositionPoint;
			para.startName = "Start Hear";
			para.endPoint = new LatLng(la, lo);
			para.endName = "End Hear";
			// If opening navigation throws, the screen routes in the map with mode 2 and marks the
			// car option as chosen.
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, context);
			} catch (Exception e) {
				walkLayout.setBackgroundColor(getResources().getColor(R.color.black_dim));
				carLayout.setBackgroundColor(getResources().getColor(R.color.index_bg));
				searchBestRoute(2, la, lo, null);
			}

			break;
		}
	}

	@Override
	protected void onGetRoutePlan(boolean isSuccess) {
		dismissProgressDialog();
		// On failure only the dialog is dismissed and nothing is drawn.
		if (isSuccess) {
			View view = getLayoutInflater().inflate(R.layout.activity_baidu_popview, null);
			TextView textView = (TextView) view.findViewById(R.id.tv_name);
			textView.setText(URLDecoder.decode(getIntent().getStringExtra("name")));
			LatLng pt = new LatLng(la, lo);
			InfoWindow mInfoWindow = new InfoWindow( view, pt, null);
			mapManager.showInfoWindow(mInfoWindow);

		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
	}

	@Override
	protected void onGetLocation(ReverseGeoCodeResult result) {
		
	}

	@Override
	protected void onGetSelectLocation(LatLng location) {
	}
}
