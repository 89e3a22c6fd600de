/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. The map behind a MapView: keeps its status (centre, zoom), the
 * overlays and info window put on it, and the user's own position data.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private static final float DEFAULT_ZOOM = 12.0f;

	private final MapView mapView;

	private LatLng target = new LatLng(0, 0);

	private float zoom = DEFAULT_ZOOM;

	private final List<Overlay> overlays = new ArrayList<Overlay>();

	private InfoWindow infoWindow;

	private boolean myLocationEnabled;

	private MyLocationConfiguration myLocationConfiguration;

	private MyLocationData myLocationData;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public synchronized void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	/**
	 * No animation without a renderer: the change is made at once.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/**
	 * The centre's place on the screen is the middle of the map view.
	 */
	public synchronized MapStatus getMapStatus() {
		return new MapStatus(target, zoom, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
	}

	public Projection getProjection() {
		return new Projection(getMapStatus());
	}

	public synchronized Overlay addOverlay(Overlay overlay) {
		overlays.add(overlay);
		return overlay;
	}

	public synchronized List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(overlays);
	}

	/**
	 * Removes every overlay and the info window.
	 */
	public void clear() {
		synchronized (this) {
			overlays.clear();
		}
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		View view = window.getView();
		if (view != null) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			mapView.addView(view);
		}
	}

	public void hideInfoWindow() {
		if (infoWindow != null && infoWindow.getView() != null) {
			mapView.removeView(infoWindow.getView());
		}
		infoWindow = null;
	}

	public InfoWindow getInfoWindow() {
		return infoWindow;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		myLocationConfiguration = configuration;
	}

	public MyLocationConfiguration getLocationConfigeration() {
		return myLocationConfiguration;
	}

	/**
	 * Kept only while the own position is enabled; in FOLLOWING mode the map centre follows it.
	 */
	public synchronized void setMyLocationData(MyLocationData data) {
		if (!myLocationEnabled) {
			return;
		}
		myLocationData = data;
		if (data != null && myLocationConfiguration != null
				&& myLocationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
			target = new LatLng(data.latitude, data.longitude);
		}
	}

	public synchronized MyLocationData getLocationData() {
		return myLocationData;
	}
}
