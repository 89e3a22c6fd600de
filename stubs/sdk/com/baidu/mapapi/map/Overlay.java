/*
 * Stand-in for the Baidu map SDK: the map renderer and Baidu's servers cannot be had here;
 * written from the app's callers only. Something drawn on the map through its points (a route line).
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class Overlay {

	private final List<LatLng> points;

	public Overlay(List<LatLng> points) {
		this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
	}

	public List<LatLng> getPoints() {
		return points;
	}
}
