/*
 * Stand-in for the Tencent street view SDK (StreetViewShow), a renderer not rebuilt here: like the
 * real one it answers on the main thread after the call, handing the listener a plain View as the
 * street view (onViewReturn) and then reporting it loaded (onLoaded).
 */
package com.tencent.tencentmap.streetviewsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.tencent.tencentmap.streetviewsdk.map.basemap.GeoPoint;

public class StreetViewShow {

	private static final StreetViewShow instance = new StreetViewShow();

	private Handler handler;

	public static StreetViewShow getInstance() {
		return instance;
	}

	public void showStreetView(final Context context, GeoPoint center, int radius,
			final StreetViewListener listener, int yaw, int pitch) {
		handler = new Handler(Looper.getMainLooper());
		// Always succeeds, where the real renderer may fail instead.
		handler.post(new Runnable() {
			public void run() {
				listener.onViewReturn(new View(context));
				listener.onLoaded();
			}
		});
	}

	/** Drops a street view not yet handed over. */
	public void destory() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
