/*
 * Exercises the social security query screen against the test server. A known card and password
 * start SocialSecurityResult, which the test builds from the captured intent and checks field by
 * field. An empty form, an unknown person and a stopped server each end in a toast with no result
 * screen, and tests that stop PortalServer start it again in a finally block because the class
 * shares one server. The back button must close the screen even when no view has focus.
 */
package com.eldero.android.product.components.payment.socialSecurity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class SocialSecurityTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void queryShowsTheInsuredPersonsRecord() throws Exception {
		SocialSecurityActivity query = query("1000837261", "123456");
		// Waits with peek so the intent stays available for getNextStartedActivity.
		TestSupport.waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
		SocialSecurityResult result = Robolectric
				.buildActivity(SocialSecurityResult.class, shadowOf(query).getNextStartedActivity()).setup().get();
		assertEquals("信息来源:市人力资源和社会保障局提供", text(result, R.id.source));
		assertEquals("张明", text(result, R.id.name));
		assertEquals("1000837261", text(result, R.id.card));
		assertEquals("320102198001011234", text(result, R.id.sfz));
		assertEquals("正常参保", text(result, R.id.state));
		// The "yl" and "bear" lines each show a month and an amount in one string.
		assertEquals("10月份缴纳320.00元", text(result, R.id.yl));
		assertEquals("10月份缴纳6.00元", text(result, R.id.bear));
	}

	@Test
	public void emptyFormIsRefused() throws Exception {
		SocialSecurityActivity query = query("", "");
		// The refusal is immediate: the toast is checked right after the click with no wait.
		assertEquals("您还有项目未填写，请完成填写", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void unknownPersonFindsNothing() throws Exception {
		SocialSecurityActivity query = query("1000837261", "000000");
		TestSupport.waitFor(() -> "未能查询到相关数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(query).getNextStartedActivity());
	}

	@Test
	public void unreachableServerReportsTimeout() throws Exception {
		// Stops the shared server; the finally block starts it again so later tests are
		// unaffected.
		PortalServer.stop();
		try {
			query("1000837261", "123456");
			TestSupport.waitFor(() -> "网络超时".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestSupport.server();
		}
	}

	@Test
	public void backWithNoFocusedViewClosesTheScreen() throws Exception {
		SocialSecurityActivity query = TestSupport.startTouched(SocialSecurityActivity.class);
		// Clears the current focus, so the back handler runs while getCurrentFocus() returns null
		// and must still finish the activity.
		shadowOf(query).setCurrentFocus(null);
		query.findViewById(R.id.back).performClick();
		assertTrue(query.isFinishing());
	}

	private static SocialSecurityActivity query(String account, String password) {
		// Same steps as the fund search: startTouched creates the screen, both fields are set,
		// then search is clicked and the activity is returned for the checks.
		SocialSecurityActivity query = TestSupport.startTouched(SocialSecurityActivity.class);
		((EditText) query.findViewById(R.id.account)).setText(account);
		((EditText) query.findViewById(R.id.password)).setText(password);
		query.findViewById(R.id.search).performClick();
		return query;
	}

	private static String text(SocialSecurityResult a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
