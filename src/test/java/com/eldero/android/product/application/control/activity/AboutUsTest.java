/*
 * Checks the About screen's version button when the test server publishes version "1.0": the toast
 * must say the app is the newest. The published version is a static on the server paths and is
 * reset to null after each test, so later tests see no published version. The toast appears only
 * after performClick returns, so the test polls until a toast exists before comparing its text.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;

import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StartPaths;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	@After
	public void unpublish() {
		StartPaths.published = null;
	}

	@Test
	public void checkSaysTheVersionIsTheNewest() throws Exception {
		TestSupport.server();
		StartPaths.published = "1.0";
		AboutUs a = Robolectric.buildActivity(AboutUs.class).setup().get();
		a.findViewById(R.id.versionupdate_btn).performClick();
		TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.check_version_mostnew_app), ShadowToast.getTextOfLatestToast());
	}
}
