/*
 * Stand-in for the Baidu location SDK: a device position from Baidu's location service cannot be had here;
 * written from the app's callers only. One position fix, with the kind of fix (getLocType) under the SDK's
 * own numbers: 61, 65, 66 and 161 are fixes, the others failures whose coordinates mean nothing.
 */
package com.baidu.location;

public class BDLocation {

	public static final int TypeNone = 0;

	public static final int TypeGpsLocation = 61;

	public static final int TypeCriteriaException = 62;

	public static final int TypeNetWorkException = 63;

	public static final int TypeCacheLocation = 65;

	public static final int TypeOffLineLocation = 66;

	public static final int TypeOffLineLocationFail = 67;

	public static final int TypeOffLineLocationNetworkFail = 68;

	public static final int TypeNetWorkLocation = 161;

	public static final int TypeServerError = 167;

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
