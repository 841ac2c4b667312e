/*
 * Stand-in for the Baidu location SDK (BDLocationListener): receives the fix, null when the device
 * has none.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
