/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. An icon for the map, kept as its resource id.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
