/*
 * Covers the start path against the test server: the splash pictures and the timed jump home, the
 * version check with its update download, and the network helper's failure code. The server is
 * started once for the class, so the test that stops it restarts it in finally.
 * StartPaths.published sets the version the server reports and is cleared after each test; left
 * null, the server offers an update. Waits poll because replies arrive after the calls that
 * trigger them return.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageSwitcher;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.splash.model.SplashBlf;
import com.eldero.android.product.components.base.versionUpdate.CheckVersion;
import com.eldero.android.product.components.base.versionUpdate.DownLoadApp;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import server.PortalServer;
import server.StartPaths;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@After
	public void unpublish() {
		StartPaths.published = null;
	}

	@Test
	public void splashShowsTheServersPicturesThenOpensHome() throws Exception {
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		final SplashBlf blf = new SplashBlf(splash);
		// A separate SplashBlf reads the same picture list, so two entries show the server's
		// pictures have arrived and been kept.
		TestSupport.waitFor(() -> blf.getsplashImages().size() == 2);
		// Moving the main looper on three seconds fires the splash's delayed jump to home.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals("com.eldero.android.product.application.control.activity.HomeSlideActivity", next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// the next start shows a picture downloaded by the first
		SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling lets the second splash load the kept pictures into the ImageSwitcher's children.
		shadowOf(Looper.getMainLooper()).idle();
		ImageSwitcher pictures = (ImageSwitcher) again.findViewById(R.id.splash_bgimg);
		List<Object> shown = new ArrayList<Object>();
		for (int i = 0; i < pictures.getChildCount(); i++) {
			// ImageView has no public getter for the URI it was given, so the private mUri field
			// is read.
			shown.add(ReflectionHelpers.getField(pictures.getChildAt(i), "mUri"));
		}
		assertTrue(shown.contains(Uri.parse(blf.getsplashImages().get(0))));
		// the two pictures take turns
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// After 1.5 seconds the switcher must show the second picture.
		assertEquals(Uri.parse(blf.getsplashImages().get(1)), ReflectionHelpers.getField(pictures.getCurrentView(), "mUri"));
	}

	@Test
	public void splashLeftBeforeItsJumpOpensHomeOnlyWhenBack() throws Exception {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		// The splash is stopped before its three seconds pass, so when the timer fires nothing may
		// be started.
		controller.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		// After coming back, another three seconds must open home.
		controller.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeSlideActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void olderVersionIsOfferedTheUpdate() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// published is null here, so the server reports a newer version and the update prompt
		// appears.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.check_version_prompt_update),
				shadowOf(prompt).getTitle().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		File update = new File(Constant.APP_UPDATEPATH, "weidoor_product.apk");
		// The whole file content is compared, so a partly written file does not pass the wait.
		TestSupport.waitFor(() -> update.exists() && "jmportal package 1.1".equals(new String(Files.readAllBytes(update.toPath()), "UTF-8")));
	}

	@Test
	public void failedDownloadStopsItsProgressTimer() throws Exception {
		// java.util.Timer names its threads "Timer-" plus a number, so this counts live timer
		// threads before the download; the count must fall back to this value after the failure.
		long before = timers();
		DownLoadApp download = new DownLoadApp(RuntimeEnvironment.getApplication(), "http://api.portal.example/download/none.apk");
		download.execute();
		TestSupport.waitFor(() -> download.getStatus() == AsyncTask.Status.FINISHED);
		// FINISHED alone is not enough, because the timer thread can end a little later, so the
		// count is polled.
		TestSupport.waitFor(() -> timers() == before);
	}

	private static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void newestVersionIsNotPrompted() throws Exception {
		StartPaths.published = "1.0";
		final boolean[] answered = { false };
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
		// dismiss is overridden to record that the check has answered, which tells the test when
		// it can look for a prompt.
		CheckVersion.getInstance().requestNewVersion("splash", splash, new ProgressDialog(splash) {
			@Override
			public void dismiss() {
				answered[0] = true;
			}
		});
		TestSupport.waitFor(() -> answered[0]);
		// For a published "1.0" no alert dialog may appear at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void serverDownGivesTheBadNetworkCode() throws Exception {
		// With the server stopped, the request fails at the connection.
		PortalServer.stop();
		try {
			final String[] back = { null };
			NetRequestOnThread.getRequestOnThread("http://api.portal.example/Interface/base/update.jsp", 7,
					new NetRequestListener() {
						@Override
						public void onSuccess(Bundle values, int requestCode) {
							back[0] = "success";
						}

						@Override
						public void onFail(Bundle values, int requestCode) {
							back[0] = requestCode + ":" + values.getString(Constant.JSON_BACK);
						}
					});
			TestSupport.waitFor(() -> back[0] != null);
			// onFail must receive the request code passed in, 7, and the BAD_NetWork value under
			// JSON_BACK, which gives "7:" followed by that value.
			assertEquals("7:" + Constant.BAD_NetWork, back[0]);
		} finally {
			// Restarted here so later tests in this class, which start the server only once, can
			// still reach it.
			TestSupport.server();
		}
	}
}
