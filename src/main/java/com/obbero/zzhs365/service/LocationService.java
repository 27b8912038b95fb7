/*
 * Wraps one Baidu LocationClient built from the given context, and forwards listener registration,
 * options, start and stop to it.
 */
package com.obbero.zzhs365.service;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu location client that the application shares between screens.
 */
public class LocationService {

	/**
	 * Created once in the constructor; every method below forwards to this same client.
	 */
	private final LocationClient mClient;

	public LocationService(Context context) {
		mClient = new LocationClient(context);
	}

	public void registerListener(BDLocationListener listener) {
		mClient.registerLocationListener(listener);
	}

	public void setLocationOption(LocationClientOption option) {
		mClient.setLocOption(option);
	}

	public void start() {
		mClient.start();
	}

	public void stop() {
		mClient.stop();
	}
}
