/*
 * Holds process-wide state. onCreate publishes the instance for getInstance, creates a
 * LocationService and registers a listener that keeps the latest non-null fix; getMyLocation and
 * getCurrentCity read that fix. Activities join through addActivity, and exit finishes them all in
 * one pass.
 */
package com.obbero.zzhs365.globel;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.obbero.zzhs365.service.LocationService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object: keeps the open activities, the location service and its last fix.
 */
public class Zzhs365Application extends Application {

	/**
	 * Null until onCreate runs, so getInstance returns null before the application is created.
	 */
	private static Zzhs365Application sInstance;
	private final List<Activity> mList = new ArrayList<Activity>();
	public LocationService locationService;
	private BDLocation mMyLocation;
	private String mChannelId;
	private String mBaiduUserid;
	private boolean mOpenRob;
	public boolean isBDPUSH;

	public static Zzhs365Application getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		locationService = new LocationService(getApplicationContext());
		locationService.registerListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// A null callback keeps the previous fix instead of clearing it.
				if (location != null) {
					mMyLocation = location;
				}
			}
		});
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	public List<Activity> getmList() {
		return mList;
	}

	/**
	 * Finishes every registered activity.
	 */
	public void exit() {
		// Looping over a copy keeps the loop clear of any change made to mList while an activity
		// finishes, which would otherwise risk a ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(mList)) {
			if (activity != null) {
				activity.finish();
			}
		}
		mList.clear();
	}

	public BDLocation getMyLocation() {
		return mMyLocation;
	}

	public String getCurrentCity() {
		// Null until a first fix has arrived.
		return mMyLocation != null ? mMyLocation.getCity() : null;
	}

	public void setChannelId(String channelId) {
		mChannelId = channelId;
	}

	public void setBaidu_userid(String baiduUserid) {
		mBaiduUserid = baiduUserid;
	}

	public void setOpenRob(boolean openRob) {
		mOpenRob = openRob;
	}
}
