/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. How the user's own position is shown.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

	public final LocationMode locationMode;

	public final boolean enableDirection;

	public final BitmapDescriptor customMarker;

	public MyLocationConfiguration(LocationMode locationMode, boolean enableDirection, BitmapDescriptor customMarker) {
		this.locationMode = locationMode;
		this.enableDirection = enableDirection;
		this.customMarker = customMarker;
	}

	/**
	 * NORMAL only marks the position; FOLLOWING also keeps the map centred on it.
	 */
	public enum LocationMode {
		NORMAL, FOLLOWING
	}
}
