/*
 * Stand-in for the Baidu location SDK: a device position from Baidu's location service cannot be had here;
 * written from the app's callers only. Told each position fix, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
