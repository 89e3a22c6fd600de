/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Turns a screen point into a map point: the map centre sits at
 * the view's centre and one tile of 256 pixels spans 360 / 2^zoom degrees of longitude (latitude
 * scaled by its cosine).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {

	private final MapStatus status;

	Projection(MapStatus status) {
		this.status = status;
	}

	public LatLng fromScreenLocation(Point point) {
		double degreesPerPixel = 360.0 / (256.0 * Math.pow(2, status.zoom));
		double dx = point.x - status.targetScreen.x;
		double dy = point.y - status.targetScreen.y;
		double latitude = status.target.latitude - dy * degreesPerPixel * Math.cos(Math.toRadians(status.target.latitude));
		double longitude = status.target.longitude + dx * degreesPerPixel;
		return new LatLng(latitude, longitude);
	}
}
