/*
 * Stand-in for the Baidu location SDK (LocationClient), the device's location service. Its input is
 * LocationClient.setLocation(BDLocation): the fix a test or the app's start sets (null, the
 * default, for no fix). start() hands that fix, or null when there is none, to every registered
 * listener.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;

public class LocationClient {

	private static BDLocation location;

	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** The stand-in's input: the position the device reports from now on, null for no fix. */
	public static void setLocation(BDLocation fix) {
		location = fix;
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * Listeners are called synchronously here, unlike the Baidu SDK's asynchronous delivery.
	 */
	public void start() {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(location);
		}
	}

	public void stop() {
	}
}
