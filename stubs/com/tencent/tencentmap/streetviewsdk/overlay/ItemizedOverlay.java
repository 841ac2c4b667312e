/*
 * Stand-in for the Tencent street view SDK (ItemizedOverlay): the base of marker layers drawn over
 * the street view; the stand-in renderer draws none.
 */
package com.tencent.tencentmap.streetviewsdk.overlay;

public abstract class ItemizedOverlay {
}
