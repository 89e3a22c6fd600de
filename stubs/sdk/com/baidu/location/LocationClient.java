/*
 * Stand-in for the Baidu location SDK: a device position from Baidu's location service cannot be had here;
 * written from the app's callers only. The position is a setting: System property "xining.location" =
 * "lat,lng" (bd09ll degrees), by default a fixed point in Xining. start() and requestLocation() each
 * post one fix to the main thread; it reaches the listeners registered then, if the client is still
 * started. The fix is a GPS one when the option opens GPS, else a network one.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	/**
	 * System property holding "lat,lng".
	 */
	public static final String LOCATION_PROPERTY = "xining.location";

	private static final double DEFAULT_LATITUDE = 36.6171;

	private static final double DEFAULT_LONGITUDE = 101.7782;

	private static final float RADIUS = 30.0f;

	private final Handler handler = new Handler(Looper.getMainLooper());

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	private LocationClientOption option = new LocationClientOption();

	private volatile boolean started;

	public LocationClient(Context context) {
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public synchronized void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = true;
		postLocation();
	}

	public void stop() {
		started = false;
	}

	/**
	 * @return 0 when a fix is on its way, 1 when the client is not started
	 */
	public int requestLocation() {
		// The SDK can also answer 6, for requests too close together; this stub gives only 0 and
		// 1.
		if (!started) {
			return 1;
		}
		postLocation();
		return 0;
	}

	private void postLocation() {
		// Fixes do not repeat at the option's scan span, unlike the SDK.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				BDLocation location = readLocation(option.isOpenGps()
						? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
				List<BDLocationListener> current;
				synchronized (LocationClient.this) {
					current = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener listener : current) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	private static BDLocation readLocation(int locType) {
		double latitude = DEFAULT_LATITUDE;
		double longitude = DEFAULT_LONGITUDE;
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting != null) {
			String[] parts = setting.split(",");
			if (parts.length == 2) {
				try {
					double la = Double.parseDouble(parts[0].trim());
					double lo = Double.parseDouble(parts[1].trim());
					latitude = la;
					longitude = lo;
				} catch (NumberFormatException e) {
					// not "lat,lng": the default position stays
				}
			}
		}
		return new BDLocation(locType, latitude, longitude, RADIUS, 0.0f);
	}
}
