package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import server.PortalServer;

/** Shared by the tests: the replacement server and waiting for background requests. */
public final class TestSupport {

	private TestSupport() {
	}

	public static PortalServer server() {
		return PortalServer.start();
	}

	/**
	 * Runs the main looper until the condition holds: background threads post their answers to
	 * main-looper handlers, which run only when the looper is idled.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			Thread.sleep(20);
		}
	}
}
