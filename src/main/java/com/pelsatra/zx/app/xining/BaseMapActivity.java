/*
 * Provides an abstract map screen that follows the device position, plans routes from that
 * position to a destination and reports the point under the map's center while polling. initValues
 * sets up the map, starts location updates and registers one listener for every route result.
 * onReceiveLocation keeps myPositionPoint current, and searchBestRoute needs that point before it
 * issues a transit, driving or walking search. Each result arrives in the listener, which draws
 * the first route line as an overlay and reports success or failure through onGetRoutePlan.
 * startGetLocation runs a Timer thread that reads the projected center every 50 ms and passes it
 * to onGetSelectLocation. onPause, onResume and onDestroy stop, restart and end that loop, and a
 * lock on the activity keeps the thread from reading a destroyed map view.
 */
package com.pelsatra.zx.app.xining;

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

/**
 * 地图基类
 */
public abstract class BaseMapActivity extends BaseLocationActivity {
	private onGetLocationListener listener;
	/**
	 * 公交查询
	 */
	public static final int SEARCH_BUS=1;
	/**
	 * 驾车查询
	 */
	public static final int SEARCH_CAR=2;
	/**
	 * 步行查询
	 */
	public static final int SEARCH_WALKING=3;
	/**
	 * 地图界面
	 */
	protected MapView mapView;
	/**
	 * 地图管理者
	 */
	protected BaiduMap mapManager;
	
	/**
	 * 路线查询
	 */
	protected RoutePlanSearch routePlanSearch;
	/**
	 * 当前的查询类型，默认驾车
	 */
	private int mSearchState=SEARCH_CAR;
	/**
	 * Cleared by the first usable fix in onReceiveLocation, so the camera pans to the user only
	 * once per activity instance.
	 */
	private boolean isFirstLoc = true; // 是否首次定位
	private Timer timer;
	/**
	 * Volatile because the Timer thread's loop checks this field on each pass while the UI thread
	 * replaces or clears it; the loop ends once the field no longer refers to that task.
	 */
	private volatile TimerTask task;
	/**
	 * onPause stopped the polling loop; onResume starts it again.
	 */
	private boolean pollOnResume;
	/**
	 * 自己的位置点
	 */
	protected LatLng myPositionPoint;
	
	/**
	 * Delegates to setListener, so both setters write the same field.
	 */
	public void setOnGetLocationListener(onGetLocationListener listener){
		setListener(listener);
	}
	/**
	 * 查找目的地的路径</br>
	 * @param searchType  查询的类型
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param city 城市
	 */
	protected void searchBestRoute(int searchType,double latitude,double longitude,String city){
		// Wraps the coordinates in a LatLng and delegates, so the null-point check in the other
		// overload cannot fire on this path.
		searchBestRoute(searchType,new LatLng(latitude, longitude), city);
	}
	/**
	 * 查找目的地的路径</br>
	 * @param searchType  查询的类型
	 * @param point 目的地 点 
	 * @param city 城市
	 */
	protected void searchBestRoute(int searchType,LatLng point,String city){
		// Each early return comes before clear(), so overlays already on the map stay when no
		// search can be made.
		if(point==null){
			TipUtils.showToast(context,R.string.point_is_null);
			return;
		}
		// myPositionPoint is set only by onReceiveLocation and reset to null on an unusable fix,
		// so a search needs a recent valid location.
		if(myPositionPoint==null){
			TipUtils.showToast(context,R.string.please_request_location);
			return;
		}
		// Clearing removes the previous route overlay before the new result is drawn.
		if(mapView!=null&&mapManager!=null){
			//清除mapView
			mapManager.clear();
		}
		Log.i("mapdebug","自己的位置==="+myPositionPoint.latitude+"==="+myPositionPoint.longitude);
		PlanNode start = PlanNode.withLocation(myPositionPoint);
		PlanNode end = PlanNode.withLocation(point);
		// Stored before the switch, so getSearchType reports the requested type even when it
		// matches no case and no search runs.
		this.mSearchState=searchType;
		switch (searchType) {
		case SEARCH_BUS:
			TransitRoutePlanOption transplan = new TransitRoutePlanOption();
			transplan=transplan.from(start).to(end);
			// Only transit searches carry the city; driving and walking searches use the two nodes
			// alone.
			transplan.city(city);
			routePlanSearch.transitSearch(transplan);
			break;
		case SEARCH_CAR:
			DrivingRoutePlanOption drivePlan = new DrivingRoutePlanOption();
			drivePlan=drivePlan.from(start).to(end);
			routePlanSearch.drivingSearch(drivePlan);
			break;
		case SEARCH_WALKING:
			WalkingRoutePlanOption walkingPlan=new WalkingRoutePlanOption();
			walkingPlan=walkingPlan.from(start).to(end);
			// The returned flag is only logged; the route or its error comes back through the
			// listener set in initValues.
			boolean flag = routePlanSearch.walkingSearch(walkingPlan);
			Log.i("mapdebug","flag is==="+flag);
			break;
		// An unknown type starts no search, so onGetRoutePlan is not called for it.
		default:
			break;
		}
	}
	
	/**
	 * 开始循环获取地图中心的位置
	 */
	protected void startGetLocation() {
		// Without an initialized map nothing is scheduled and no polling starts.
		if(mapView!=null&&mapManager!=null){
			// Cancels the previous Timer; assigning a new task below also ends the old loop,
			// because that loop exits once task no longer refers to it.
			if(timer!=null){
				timer.cancel();
			}
			timer=new Timer();
			task=new TimerTask() {
				
				@Override
				public void run() {
					// This runs on the Timer thread, not the UI thread, and polls every 50 ms until
					// this task is replaced by startGetLocation or cleared by onPause or onDestroy.
					// onGetSelectLocation is therefore called off the main thread.
					while(task==this){
						LatLng location = null;
						// Holds the activity lock so onDestroy cannot destroy and null mapView
						// between the check and the projection call.
						synchronized (BaseMapActivity.this) {
							if(task!=this||mapView==null){
								break;
							}
							// The center comes from the view's own size, in map-view coordinates.
							// For example, width 1080 gives centerX 540.
							int centerX = mapView.getWidth()/2;
							int centerY = mapView.getHeight()/2;
							Log.i("mapdebug","map left="+mapView.getLeft()+"=="+mapView.getTop()+"=="+mapView.getRight()+"=="+mapView.getBottom());
							if(mapManager!=null){
								Log.i("mapdebug","center==="+mapManager.getMapStatus().targetScreen.toString());
								Projection projection = mapManager.getProjection();
								Point point=new Point(centerX, centerY);
								// Converts the view's center pixel to a geographic point through
								// the map's current projection.
								location = projection.fromScreenLocation(point);
								Log.i("mapdebug","坐标是==="+location.latitude+"=="+location.longitude);
							}
						}
						// The callback runs outside the lock, so a slow subclass does not hold up
						// onDestroy.
						if(location!=null){
							onGetSelectLocation(location);
						}
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			};
			// Scheduled once with no delay; the repetition comes from the while loop inside run,
			// not from the Timer.
			timer.schedule(task, 0);
		}
	}
	/**
	 * 获取当前选中的位置
	 * @param location
	 */
	protected abstract void onGetSelectLocation(LatLng location);

	/**
	 * 获取查找路线的状态</br>
	 *@param b  true 成功   false失败
	 */
	protected abstract void onGetRoutePlan(boolean b);
	/**
	 * Returns the type of the last search request, SEARCH_CAR until searchBestRoute is first
	 * called.
	 */
	public int getSearchType(){
		return mSearchState;
	}
	@Override
	protected void initValues() {
		super.initValues();
		Log.i("mapdebug","initValues=="+mapView);
		// mapView must be assigned before this runs; otherwise the map, location client and route
		// search are never set up and routePlanSearch stays null.
		if(mapView!=null){
			// 给地图对象进行初始化
			mapManager = mapView.getMap();
			// 定义地图状态
			MapStatusUpdate status = MapStatusUpdateFactory.newLatLngZoom(new LatLng(36.623477, 101.784269), 14.0f);
			// 改变地图状态
			mapManager.setMapStatus(status);
			// Enabling the location layer lets setMyLocationData in onReceiveLocation draw the
			// user's position.
			mapManager.setMyLocationEnabled(true);
			//设置定位的方式
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null);
			mapManager.setMyLocationConfigeration(config);
			// Reads the client's current options and changes only the scan interval, GPS and
			// coordinate type before writing them back; a scan span of 1000 asks for a fix about
			// every second.
			LocationClientOption option = locationClient.getLocOption();
			option.setScanSpan(1000);
			option.setOpenGps(true);
			//设置定位的坐标系，默认是国测局 坐标系
			option.setCoorType("bd09ll");
			// 更新 locationClient option
			locationClient.setLocOption(option);
			// Starting the client leads to the onReceiveLocation calls that fill myPositionPoint.
			locationClient.start();
			// 创建 线路查找类
			routePlanSearch = RoutePlanSearch.newInstance();
			// One listener handles all three search types; each success path calls
			// onGetRoutePlan(true) and draws only the first route line.
			routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
				@Override
				public void onGetWalkingRouteResult(WalkingRouteResult result) {
					Log.i("mapdebug","搜索的结果==="+result.error+"====");
					// 获取步行路线 的返回结果
					if(result.error==SearchResult.ERRORNO.NO_ERROR){
						// onGetRoutePlan(true) is reported before the overlay is built; any
						// exception while building or drawing it falls to the catch, which shows
						// the no-walking-route toast.
						try {
							onGetRoutePlan(true);
							// 创建 路线大张图层对象
							WalkingRouteOverlay overlay = new WalkingRouteOverlay(mapManager);
							// 设置图层数据
							overlay.setData(result.getRouteLines().get(0));
							// 添加到 地图上
							overlay.addToMap();
							// 缩放地图 到合适的大小
							overlay.zoomToSpan();
						} catch (Exception e) {
							e.printStackTrace();
							TipUtils.showToast(context,R.string.no_walking_route_line);
						}
					}else{
						onGetRoutePlan(false);
						Log.i("mapdebug"," map result===="+result.error.name()+"===");
						TipUtils.showToast(context,R.string.no_walking_route_line);
					}
				}
				
				@Override
				public void onGetTransitRouteResult(TransitRouteResult result) {
					// Success needs NO_ERROR and at least one route line; anything else reports
					// false and shows the transit toast.
					if(result.error==SearchResult.ERRORNO.NO_ERROR&&result.getRouteLines()!=null&&!result.getRouteLines().isEmpty()){
						onGetRoutePlan(true);
						TransitRouteOverlay overlay = new TransitRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						onGetRoutePlan(false);
						TipUtils.showToast(context,R.string.no_transit_route_line);
					}
				}
				
				@Override
				public void onGetDrivingRouteResult(DrivingRouteResult result) {
					Log.i("routedebug","获取的搜索路线是==="+result.error+"===="+result.getRouteLines());
					// Same rule as transit: NO_ERROR plus a non-empty line list, otherwise false
					// and the driving toast.
					if(result.error==SearchResult.ERRORNO.NO_ERROR&&result.getRouteLines()!=null&&!result.getRouteLines().isEmpty()){
						onGetRoutePlan(true);
						DrivingRouteOverlay overlay = new DrivingRouteOverlay(mapManager);
						overlay.setData(result.getRouteLines().get(0));
						overlay.addToMap();
						overlay.zoomToSpan();
					}else{
						Log.i("mapdebug","搜索路线===="+result.error);
						onGetRoutePlan(false);
						TipUtils.showToast(context,R.string.no_driving_route_line);
					}
				}
			});
		}
	}

	/**
	 * 修改自己位置的图标
	 * @param resID
	 */
	protected void setMyLocationIcon(int resID) {
		// 创建 自己位置图标对象
		BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(resID);
		if(mapManager!=null){
			// Mode and follow flag match initValues, so only the icon changes.
			MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon);
			mapManager.setMyLocationConfigeration(config);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		super.onReceiveLocation(location);
		// Only GPS, network, offline and cache fixes count; any other type, or a missing map,
		// clears myPositionPoint so searchBestRoute refuses to run.
		if(location!=null&&mapView!=null&&mapManager!=null
				&&(location.getLocType()==BDLocation.TypeGpsLocation
				||location.getLocType()==BDLocation.TypeNetWorkLocation
				||location.getLocType()==BDLocation.TypeOffLineLocation
				||location.getLocType()==BDLocation.TypeCacheLocation)){
			// 获取自己的当前位置
			Log.i("mapdebug","我的位置===="+location.getLatitude()+"===="+location.getLongitude());
			myPositionPoint=new LatLng(location.getLatitude(),location.getLongitude());
			// Accuracy radius and direction go to the location layer enabled in initValues.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(location.getDerect()).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mapManager.setMyLocationData(locData);
			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				// Animates only the center, keeping the zoom set in initValues.
				mapManager.animateMapStatus(u);
			}
		}else{
			myPositionPoint=null;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the client ends the onReceiveLocation calls.
		locationClient.stop();
		if(mapManager!=null){
			mapManager.setMyLocationEnabled(false);
		}
		// Timer.cancel does not stop a task that is already running; clearing task ends the
		// polling loop.
		task=null;
		// Takes the same lock as the polling loop, so the map view is not destroyed while a pass
		// is projecting its center.
		synchronized (this) {
			if(mapView!=null){
				mapView.onDestroy();
				mapView=null;
			}
		}
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(mapView!=null){
			mapView.onResume();
		}
		// Polling restarts only if onPause stopped an active loop, so resuming never starts
		// polling that was not already running.
		if(pollOnResume){
			pollOnResume=false;
			startGetLocation();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Timer.cancel does not stop a task that is already running; clearing task ends the
		// polling loop, and onResume starts it again.
		if(task!=null){
			task=null;
			pollOnResume=true;
		}
		if(timer!=null){
			timer.cancel();
			timer=null;
		}
		if(mapView!=null){
			mapView.onPause();
		}
	}
	
	/**
	 * Callback type held in listener, with the same signature as onGetSelectLocation.
	 */
	public interface onGetLocationListener{
		/**
		 * 获取选中的位置
		 * @param location
		 */
		void onGetSelectLocation(LatLng location);
	}
	public onGetLocationListener getListener() {
		return listener;
	}
	public void setListener(onGetLocationListener listener) {
		this.listener = listener;
	}
}
