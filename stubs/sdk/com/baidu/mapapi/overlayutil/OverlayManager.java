/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Puts a found route on the map as one overlay through its
 * starting and terminal points, and centres the map on it.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager {

	protected final BaiduMap baiduMap;

	private RouteLine routeLine;

	private Overlay overlay;

	protected OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
	}

	protected void setRouteLine(RouteLine routeLine) {
		this.routeLine = routeLine;
	}

	private List<LatLng> getPoints() {
		List<LatLng> points = new ArrayList<LatLng>();
		if (routeLine != null) {
			if (routeLine.getStarting() != null && routeLine.getStarting().getLocation() != null) {
				points.add(routeLine.getStarting().getLocation());
			}
			if (routeLine.getTerminal() != null && routeLine.getTerminal().getLocation() != null) {
				points.add(routeLine.getTerminal().getLocation());
			}
		}
		return points;
	}

	public void addToMap() {
		List<LatLng> points = getPoints();
		if (!points.isEmpty()) {
			overlay = baiduMap.addOverlay(new Overlay(points));
		}
	}

	/**
	 * Centres the map on the middle of the added route.
	 */
	public void zoomToSpan() {
		if (overlay == null) {
			return;
		}
		double minLa = Double.MAX_VALUE, maxLa = -Double.MAX_VALUE, minLo = Double.MAX_VALUE, maxLo = -Double.MAX_VALUE;
		for (LatLng point : overlay.getPoints()) {
			minLa = Math.min(minLa, point.latitude);
			maxLa = Math.max(maxLa, point.latitude);
			minLo = Math.min(minLo, point.longitude);
			maxLo = Math.max(maxLo, point.longitude);
		}
		// Only the centre moves here; the SDK's zoomToSpan also changes the zoom so the whole
		// route fits.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((minLa + maxLa) / 2, (minLo + maxLo) / 2)));
	}
}
