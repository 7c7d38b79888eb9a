// Stand-in for the Baidu location SDK (com.baidu.location) LocationClient: no positioning hardware or network;
// answers the position set by the system properties "location.latitude" / "location.longitude"
// (defaults 39.915, 116.404), once on start and then every scan span while started.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable report = new Runnable() {
		public void run() {
			if (!started) {
				return;
			}
			// The coorType option is never read, so the position comes back unconverted; the Baidu
			// SDK converts it to the chosen coordinate type.
			BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "39.915")),
					Double.parseDouble(System.getProperty("location.longitude", "116.404")), 30,
					option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored; the Baidu SDK binds its location service through it.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(report);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(report);
	}
}
