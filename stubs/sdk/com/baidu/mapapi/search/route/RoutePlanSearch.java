/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Route search without Baidu's servers: the answer is one route
 * from the start node to the end node given, or RESULT_NOT_FOUND when either has no location. It is
 * posted to the main thread, later than the call, as a server answer would come.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

public class RoutePlanSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());

	private OnGetRoutePlanResultListener listener;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		final WalkingRouteResult result;
		if (isFound(option.from, option.to)) {
			result = new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
					new WalkingRouteLine(node(option.from), node(option.to)));
		} else {
			result = new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetWalkingRouteResult(result);
				}
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		final TransitRouteResult result;
		if (isFound(option.from, option.to)) {
			result = new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR,
					new TransitRouteLine(node(option.from), node(option.to)));
		} else {
			result = new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetTransitRouteResult(result);
				}
			}
		});
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		final DrivingRouteResult result;
		if (isFound(option.from, option.to)) {
			result = new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
					new DrivingRouteLine(node(option.from), node(option.to)));
		} else {
			result = new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
		}
		return handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetDrivingRouteResult(result);
				}
			}
		});
	}

	private static boolean isFound(PlanNode from, PlanNode to) {
		return from != null && from.getLocation() != null && to != null && to.getLocation() != null;
	}

	private static RouteNode node(PlanNode planNode) {
		return new RouteNode(planNode.getLocation());
	}
}
