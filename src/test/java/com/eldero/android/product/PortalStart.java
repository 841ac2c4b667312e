/*
 * Starts the splash screen under Robolectric against a local replacement server and follows it to
 * the home screen. It prints the visible text of each screen, and of the home screen again after
 * the menu opens. The looper is idled by hand at each step, since background answers reach the UI
 * only when it runs.
 */
package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.application.control.activity.HomeSlideActivity;
import com.eldero.android.product.application.control.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): runs the app under Robolectric against the replacement server, lets the
 * splash move on to the home and prints what each screen shows, the channels among it. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalStart {

	@Test
	public void start() throws Exception {
		// The server is started before any activity so the screens' requests reach it.
		TestSupport.server();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		print(splash);
		// Advances the looper clock by three seconds so work the splash posted with a delay gets
		// to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// If the splash started nothing, this is null and the next line throws.
		Intent next = shadowOf(splash).getNextStartedActivity();
		System.out.println("The splash opens " + next.getComponent().getClassName());
		// The home screen is built from the splash's own Intent, so any extras the splash set
		// arrive too.
		final HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class, next).setup().get();
		final ListView channels = (ListView) home.findViewById(com.eldero.platform.R.id.gridview);
		// Waits until the list holds more items than its headers, that is, at least one channel.
		TestSupport.waitFor(() -> channels.getCount() > channels.getHeaderViewsCount());
		for (int i = 0; i < 50; i++) {
			// the first channel's own requests
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(home);
		home.showMenu();
		System.out.println("The menu opens:");
		print(home);
	}

	static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/**
	 * Walks the tree depth-first; a hidden view is skipped along with all its children, even
	 * children that are visible themselves.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
