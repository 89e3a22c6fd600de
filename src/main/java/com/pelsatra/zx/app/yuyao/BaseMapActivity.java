/*
 * Base activity for map screens that shows the user's position, plans bus, driving or walking
 * routes from that position, and can poll the coordinate under the map's center. initValues wires
 * everything once a subclass has set mapView: it takes the map, starts the location client and
 * registers a route listener that draws the first returned line. onReceiveLocation stores
 * myPositionPoint, which searchBestRoute needs as its start, and every route result ends in the
 * subclass's onGetRoutePlan. startGetLocation runs a background loop that feeds
 * onGetSelectLocation; onPause stops it, onResume restarts it, and onDestroy ends it under the
 * same lock the loop reads mapView with.
 */
package com.pelsatra.zx.app.yuyao;

import android.graphics.Point;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.albetia.utils.tools.TipUtils;
import com.albetia.utils.ui.BaseLocationActivity;

import java.util.Timer;
import java.util.TimerTask;

/***
 * 展示地图的基类
 * 
 */
public abstract class BaseMapActivity extends BaseLocationActivity {
	/**
	 * Values for the state argument of searchBestRoute and the result of getSearchType; any other
	 * value is recorded as the state but starts no search.
	 */
	public static final int SEARCH_BUS = 1;//公交
	public static final int SEARCH_CAR = 2;//驾车
	public static final int SEARCH_WALKING = 3;//步行
	/**
	 * Taken from mapView in initValues; it stays null if the subclass has not set mapView by then,
	 * and the polling, icon and location-display code then do nothing.
	 */
	protected BaiduMap mapManager;

	/*** 路线的规划工具 */
	protected RoutePlanSearch routePlanSearch;
	/** 百度地图 */
	protected MapView mapView;
	/***自己位置的坐标*/
	protected LatLng myPositionPoint;
	
	
	/**
	 * Created anew by each startGetLocation and cancelled by onPause and onDestroy; it runs the
	 * single polling task.
	 */
	private Timer timer;
	
	/**
	 * Identity of the current polling task; volatile so the timer thread sees the UI thread set it
	 * to null or replace it, and leaves its loop.
	 */
	private volatile TimerTask task;
	
	/**
	 * onPause stopped the polling loop; onResume starts it again.
	 */
	private boolean pollOnResume;
	
	public interface onGetLocationListener{
		void onGetSelectLocation(LatLng point);
	}

	
	public void setOnGetLocationListener(onGetLocationListener listener){
		setListener(listener);
	}
	
	public onGetLocationListener getListener() {
		return listener;
	}

	public void setListener(onGetLocationListener listener) {
		this.listener = listener;
	}


	private onGetLocationListener listener;
	/*** 默认搜索驾车 */
	private int mSearchState = 2;

	/***
	 * 选择公交或者汽车搜索路线
	 * @param state{@link #SEARCH_BUS}公交，{car}汽车,{@link #SEARCH_WALKING}步行
	 * @param endpoint 终点的坐标
	 */
	protected void searchBestRoute(int state,LatLng endpoint,String city){
		// Each guard only shows a toast and returns, without clearing the map or changing the
		// recorded search type.
		if (endpoint == null) {
			TipUtils.showToast(context, R.string.point_is_null);
		}else if (myPositionPoint == null) {
			TipUtils.showToast(context, R.string.please_request_location);
		}else {
			if (mapView != null && mapManager != null) {
				// Old route overlays and markers are removed before the new search, so only one
				// route is drawn at a time.
				mapManager.clear();
			}
			Log.i("chen", "自己的位置==="+myPositionPoint.latitude+"==="+myPositionPoint.longitude);
			// The start is always the last reported own position, so a location fix must have
			// arrived before a search can run.
			PlanNode startPoint = PlanNode.withLocation(myPositionPoint);
			PlanNode endPoint = PlanNode.withLocation(endpoint);
			// Recorded before the switch, so getSearchType reports the requested mode while the
			// answer is pending and also after a failed search.
			mSearchState = state;
			switch (state) {
			case SEARCH_BUS:
				TransitRoutePlanOption transitRoutePlanOption =  new TransitRoutePlanOption();
				transitRoutePlanOption = transitRoutePlanOption.from(startPoint).to(endPoint);
				// Only the transit search takes the city; driving and walking search with the two
				// points alone.
				transitRoutePlanOption.city(city);
				// The search is asynchronous; its result arrives in the listener registered in
				// initValues.
				routePlanSearch.transitSearch(transitRoutePlanOption);
				break;
			case SEARCH_CAR:
				DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();
				drivingRoutePlanOption = drivingRoutePlanOption.from(startPoint)
						.to(endPoint);
				routePlanSearch.drivingSearch(drivingRoutePlanOption);
				break;
			case SEARCH_WALKING:
				WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption();
				walkingRoutePlanOption = walkingRoutePlanOption.from(startPoint).to(endPoint);
				// The returned flag is only logged; the route itself still comes through the
				// listener.
				boolean flag = routePlanSearch.walkingSearch(walkingRoutePlanOption);
				Log.i("chen", "flag is==="+flag);
				break;
			default:
				break;
			}
		}
	}
	
	
	protected void startGetLocation(){
		if (mapView != null && mapManager != null) {
			// Each call makes a fresh Timer, since a Timer that has been cancelled cannot take new
			// tasks.
			timer = new Timer();
			task = new TimerTask(){

				@Override
				public void run() {
					// The loop runs on the single timer thread and ends once this task is replaced
					// by startGetLocation or cleared by onPause or onDestroy, or mapView is null.
					while (task == this) {
						LatLng location = null;
						// Locks on the activity, the same monitor onDestroy holds while destroying
						// mapView, so the view is not used after it is set to null.
						synchronized (BaseMapActivity.this) {
							// Rechecked under the lock because onPause or onDestroy may have run
							// during the previous sleep.
							if (task != this || mapView == null) {
								break;
							}
						
							// The center is taken from the view's own size, e.g. width 1080
							// gives x 540.
							int centerX = mapView.getWidth()/2;
							int centerY = mapView.getHeight()/2;
							Log.i("chen", "map left="+mapView.getLeft()+"=="+mapView.getTop()+"=="+mapView.getRight()+"=="+mapView.getBottom());
							if (null != mapManager) {
								Log.i("chen", "center==="+mapManager.getMapStatus().targetScreen.toString());
								Projection projection = mapManager.getProjection();
								Point point = new Point(centerX, centerY);
								// Converts the center pixel to a map coordinate, i.e. the point
								// now under the map's center after the user pans.
								location = projection.fromScreenLocation(point);
								Log.i("chen", "坐标是==="+location.latitude+"=="+location.longitude);
							}
						}
						if (null != location) {
							// Called outside the lock and on the timer thread, not the UI thread,
							// so subclass code here runs off the UI thread.
							onGetSelectLocation(location);
						}
						try {
							// Sets the polling rate at about 20 projections per second, 1000 / 50.
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					
					}
					
				
				}
				
			};
			// Scheduled once with no delay; the repetition comes from the loop inside run, not
			// from the Timer.
			timer.schedule(task, 0);
		}
		
	}
	
	/***
	 * 选择公交或者汽车搜索路线
	 * @param state{@link #SEARCH_BUS}公交，{car}汽车,{@link #SEARCH_WALKING}步行
	 * @param la 终点的坐标纬度
	 * @param lo 终点的坐标经度
	 */
	protected void searchBestRoute(int state,double la,double lo,String city){
		searchBestRoute(state, new LatLng(la, lo),city);
	}

	public int getSearchType(){
		return mSearchState;
	}
	@Override
	protected void initValues() {
		super.initValues();
		Log.i("chen", "initValues=="+mapView);
		// All map setup, including the route search tool, happens only when the subclass has
		// already assigned mapView.
		if (mapView != null) {
			mapManager = mapView.getMap();
			// Starts at a fixed coordinate at zoom level 14 until the first location fix moves the
			// camera in onReceiveLocation.
			MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(new LatLng(36.623477,101.784269), 14);
			mapManager.setMapStatus(mapStatusUpdate);
			mapManager.setMyLocationEnabled(true);
			// NORMAL mode keeps the camera from following the user; the default marker is used
			// until setMyLocationIcon replaces this configuration.
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
			mapManager.setMyLocationConfigeration(config);
			LocationClientOption option = locationClient.getLocOption();
			// Asks for a fix every 1000 ms with GPS on, in bd09ll coordinates so points match the
			// map without conversion.
			option.setScanSpan(1000);
			option.setOpenGps(true);
			option.setCoorType("bd09ll");
			locationClient.setLocOption(option);
			// locationClient comes from BaseLocationActivity; its fixes arrive in
			// onReceiveLocation below.
			locationClient.start();
				
			routePlanSearch = RoutePlanSearch.newInstance();
			
			routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
					Log.i("chen", "搜索的结果==="+result.error+"====");
					if (result.error == SearchResult.ERRORNO.NO_ERROR) {
						// Unlike the other two callbacks, the route list is not checked first; an
						// empty or missing list throws here and lands in the catch, after
						// onGetRoutePlan(true) has already run.
						try {
							onGetRoutePlan(true);
							WalkingRouteOverlay overlay = new WalkingRouteOverlay(mapManager);
							// Only the first route line is drawn, here and in the other two
							// callbacks; zoomToSpan then fits the camera to it.
							overlay.setData(result.getRouteLines().get(0));
							overlay.addToMap();
							overlay.zoomToSpan();
						} catch (Exception e) {
							e.printStackTrace();
							TipUtils.showToast(context, R.string.no_walking_route_line);
						}
						
					}else {
						onGetRoutePlan(false);
						Log.i("chen", " map result===="+result.error.name()+"===");
						TipUtils.showToast(context, R.string.no_walking_route_line);
					}
				}
				
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					// Success needs no error and a non-empty line list; anything else reports
					// failure and shows a toast.
					if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
						onGetRoutePlan(true);
						TransitRouteOverlay overlay = new TransitRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else {
						onGetRoutePlan(false);
						TipUtils.showToast(context, R.string.no_transit_route_line);
					}
				}
				
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					Log.i("chenyuan", "获取的搜索路线是==="+result.error+"===="+result.getRouteLines());
					if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines() != null && !result.getRouteLines().isEmpty()) {
						onGetRoutePlan(true);
						DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else {
						Log.i("chen", "搜索路线===="+result.error);
						onGetRoutePlan(false);
						TipUtils.showToast(context, R.string.no_driving_route_line);
					}
				}
			});
		} 
	}
	
	/***
	 * 获取路线规划以后的反馈信息
	 * @param state 是否成功
	 */
	protected abstract void onGetRoutePlan(boolean state);
	
	/***
	 * 获取地图滑动以后的中心点
	 * @param location 反馈坐标点
	 */
	protected abstract void onGetSelectLocation(LatLng location);
	
	
	/***
	 * 设置自己位置的图标
	 * @param iconID
	 */
	protected void setMyLocationIcon(int iconID){
		// The descriptor is built even when mapManager is null, in which case the icon is not
		// applied.
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(iconID);
		if (null != mapManager) {
			// Replaces the whole configuration, keeping the NORMAL mode and direction display set
			// in initValues.
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker);
			mapManager.setMyLocationConfigeration(config);
		}
	}
	
	private boolean isFirstLoc = true;
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// Clearing myPositionPoint here makes searchBestRoute refuse until a usable fix arrives.
		if (location == null || mapView == null || mapManager == null) {
			myPositionPoint = null;
			return;
		}
		Log.i("chen", "我的位置===="+location.getLatitude()+"===="+location.getLongitude() );
	 
		myPositionPoint = new LatLng(location.getLatitude(),location.getLongitude());
		// Feeds the my-location layer enabled in initValues with the accuracy radius, heading and
		// position.
		MyLocationData locData = new MyLocationData.Builder()
        .accuracy(location.getRadius())
        // 此处设置获取到的方向信息
        .direction(location.getDerect()).latitude(location.getLatitude())
        .longitude(location.getLongitude()).build();
		mapManager.setMyLocationData(locData);
		// Only the first fix moves the camera; later fixes update the marker but leave the user's
		// panning alone, and isFirstLoc is never reset.
		if (isFirstLoc) {
			isFirstLoc = false;
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mapManager.animateMapStatus(u);
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationClient.stop();
		if (null != mapManager) {
			mapManager.setMyLocationEnabled(false);
		}
		// Cleared before taking the lock so the loop exits on its next check instead of waiting to
		// use the destroyed view.
		task = null;
		// Held while destroying mapView so a loop iteration that is mid-projection finishes first.
		synchronized (this) {
			if (null != mapView) {
				mapView.onDestroy();
				mapView = null;
			}
		}
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (null != mapView) {
			mapView.onResume(); // 百度地图
		}
		if (pollOnResume) {
			pollOnResume = false;
			startGetLocation();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Polling is remembered only if it was running, so onResume does not start it on screens
		// that never called startGetLocation.
		if (null != task) {
			task = null;
			pollOnResume = true;
		}
		// Cancelling also drops any pending task; startGetLocation makes a new Timer on resume.
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != mapView) {
			mapView.onPause();// 百度地图
		}
	}
}
