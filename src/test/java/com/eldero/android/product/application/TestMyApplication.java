package com.eldero.android.product.application;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import com.eldero.android.platform.utils.OtherUtil;

/**
 * The application as the tests run it: Robolectric takes this class in place of MyApplication by
 * its name. Before each test it forgets the last tap, as a freshly started app has none; the tests
 * share one class loader, and each test's clock starts again near zero, so a tap kept from the test
 * before could make this test's first tap look like a double tap.
 */
public class TestMyApplication extends MyApplication implements TestLifecycleApplication {

	@Override
	public void beforeTest(Method method) {
		try {
			Field last = OtherUtil.class.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			Field interval = OtherUtil.class.getDeclaredField("FAST_CLICK_INTERVAL");
			interval.setAccessible(true);
			// Minus the interval puts the last tap one full interval before time zero, so a first
			// tap at time zero is already a whole interval after it.
			last.setLong(null, -interval.getLong(null));
		} catch (ReflectiveOperationException e) {
			// A renamed or removed field fails every test here rather than leaving an old tap in
			// place.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void prepareTest(Object test) {
	}

	@Override
	public void afterTest(Method method) {
	}
}
