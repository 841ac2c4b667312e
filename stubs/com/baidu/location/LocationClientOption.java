/*
 * Stand-in for the Baidu location SDK (LocationClientOption): the request options; the stand-in
 * device reports the same fix whatever they are.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	public void setAddrType(String addrType) {
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
	}

	public void setPriority(int priority) {
	}
}
