/*
 * Stand-in for the Baidu location SDK: a device position from Baidu's location service cannot be had here;
 * written from the app's callers only. One position fix, with the kind of fix (getLocType) under the SDK's
 * own numbers for the kinds the app checks (GPS, network, offline, cache).
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;

	public static final int TypeCacheLocation = 65;

	public static final int TypeOffLineLocation = 66;

	public static final int TypeNetWorkLocation = 161;

	private final int locType;

	private final double latitude;

	private final double longitude;

	private final float radius;

	private final float direction;

	BDLocation(int locType, double latitude, double longitude, float radius, float direction) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
	}

	/**
	 * How the fix was had, one of the Type* numbers.
	 */
	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Accuracy in metres.
	 */
	public float getRadius() {
		return radius;
	}

	/**
	 * Heading in degrees.
	 */
	public float getDerect() {
		return direction;
	}
}
