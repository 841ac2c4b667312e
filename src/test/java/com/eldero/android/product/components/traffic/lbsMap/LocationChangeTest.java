/*
 * Robolectric tests of GetLocation. The first sets a fix on the LocationClient stub, runs locate()
 * and checks what lands in the "mapinfo" preferences: the address at once, and the shifted map
 * coordinates after a wait. The second starts getMyLocation(), feeds a network fix through the
 * shadow LocationManager, and checks that no update listener is left registered.
 */
package com.eldero.android.product.components.traffic.lbsMap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.eldero.android.product.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationChangeTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void locatedFixIsStoredInMapCoordinates() throws Exception {
		LocationClient.setLocation(new BDLocation(32.0603, 118.7969, "鼓楼区中山路1号", "南京市"));
		try {
			new GetLocation(RuntimeEnvironment.getApplication()).locate();
		} finally {
			// The fix is held in a static field of LocationClient, so it is cleared in finally;
			// otherwise it would carry over into later tests even if locate() throws.
			LocationClient.setLocation(null);
		}
		SharedPreferences pre = RuntimeEnvironment.getApplication().getSharedPreferences("mapinfo", 0);
		assertEquals("鼓楼区中山路1号", pre.getString("locationName", ""));
		// the map's coordinates: GPS + (0.0040, 0.0110) degrees, see server.BlogPaths
		TestSupport.waitFor(() -> "32.0643".equals(pre.getString("latitude", "")));
		assertEquals("118.8079", pre.getString("longitude", ""));
	}

	@Test
	public void providerIsLetGoOnceAFixArrives() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		new GetLocation(RuntimeEnvironment.getApplication()).getMyLocation();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(32.0603);
		fix.setLongitude(118.7969);
		shadowOf(manager).simulateLocation(fix);
		// The delivered fix is handled through the main looper, so the looper is idled first;
		// without this the listener count would be checked before the callback ran.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).getLocationUpdateListeners().size());
	}
}
