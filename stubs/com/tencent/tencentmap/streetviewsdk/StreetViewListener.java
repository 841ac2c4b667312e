/*
 * Stand-in for the Tencent street view SDK (StreetViewListener): what the street view renderer
 * reports back to its caller.
 */
package com.tencent.tencentmap.streetviewsdk;

import android.view.View;

import com.tencent.tencentmap.streetviewsdk.overlay.ItemizedOverlay;

public interface StreetViewListener {

	void onViewReturn(View view);

	void onNetError();

	void onDataError();

	ItemizedOverlay getOverlay();

	void onLoaded();

	void onAuthFail();
}
