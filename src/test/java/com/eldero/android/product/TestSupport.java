package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

import com.eldero.android.platform.utils.OtherUtil;

import server.PortalServer;

/**
 * Shared by the tests: the replacement server, a screen started as a person taps it, and waiting
 * for background requests.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static PortalServer server() {
		return PortalServer.start();
	}

	/**
	 * Starts the activity as a person who taps the screen sees it: in touch mode, where no view
	 * takes focus unless the layout gives it. getCurrentFocus, which Robolectric answers only as a
	 * test sets it, then answers the view that the window holds focused, as a device does.
	 */
	public static <T extends Activity> T startTouched(Class<T> kind) {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		T activity = Robolectric.buildActivity(kind).setup().get();
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		return activity;
	}

	/** Lets the clock run until a tap is no longer taken for a double tap of the test's last one. */
	public static void pastDoubleClick() {
		// Advances looper time 100 ms at a time while the last tap still counts as a fast double
		// click.
		while (OtherUtil.isFastDoubleClick()) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Drags the list down from its top and lets go, as a user pulls to refresh. */
	public static void pull(View list) {
		// All three events share one timestamp, and the move goes 390 px down from y 10.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	/**
	 * With the server down, a pull to refresh fails (its footer offers a retry); with the server
	 * back, a tap on that footer loads the next page.
	 */
	public static void loadMoreAfterAFailedRefresh(ListView list) throws Exception {
		// The footer is built through the adapter as its last item. The hint is the second child
		// of the footer's first child, so a change to that layout breaks this.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		TextView hint = (TextView) ((ViewGroup) footer.getChildAt(0)).getChildAt(1);
		PortalServer.stop();
		try {
			pull(list);
			waitFor(() -> "加载失败，点击重试".equals(hint.getText().toString()));
		} finally {
			// The server is restarted even when the wait times out, so later tests still have one.
			server();
		}
		footer.getChildAt(0).performClick();
	}

	/**
	 * Runs the main looper until the condition holds: background threads post their answers to
	 * main-looper handlers, which run only when the looper is idled.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds of wall-clock time. The condition is checked after every idle, so a success
		// just before the deadline still counts.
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
