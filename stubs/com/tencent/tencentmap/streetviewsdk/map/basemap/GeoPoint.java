/*
 * Stand-in for the Tencent street view SDK (GeoPoint): the centre asked for, in microdegrees; the
 * stand-in renderer shows the same plain view wherever it is.
 */
package com.tencent.tencentmap.streetviewsdk.map.basemap;

public class GeoPoint {

	public GeoPoint(int latitudeE6, int longitudeE6) {
	}
}
