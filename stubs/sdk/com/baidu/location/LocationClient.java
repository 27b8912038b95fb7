/* Stand-in for the Baidu location SDK's LocationClient: the device location service as the app
 * sees it. There is no real positioning here: the client delivers a fix only when something has
 * handed it one through the test hook setTestLocation(BDLocation) (null = no fix, the default).
 * While started, the current test location is delivered on the main thread to every registered
 * listener once right after start() and then every scanSpan ms (scanSpan <= 0: only once). */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private static volatile BDLocation sTestLocation;

	/** Test hook: the fix every client delivers from now on; null means no fix (the default). */
	public static void setTestLocation(BDLocation loc) {
		sTestLocation = loc;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation loc = sTestLocation;
			if (loc != null) {
				List<BDLocationListener> copy;
				synchronized (listeners) {
					copy = new ArrayList<BDLocationListener>(listeners);
				}
				for (BDLocationListener l : copy) {
					l.onReceiveLocation(loc);
				}
			}
			int span = option.getScanSpan();
			if (started && span > 0) {
				handler.postDelayed(this, span);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option != null ? option : new LocationClientOption();
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener == null) {
			return;
		}
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(scan);
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}
}
