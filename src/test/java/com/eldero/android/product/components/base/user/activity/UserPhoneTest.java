/*
 * Covers UserPhoneLogin and two-step phone registration. UserPhoneRegisterOne sends a code and
 * starts UserPhoneRegisterSecond. The test builds that second screen from the same intent and
 * types the code it reads from UserPaths.sentCode. It also checks that a number with an unknown
 * prefix gets no code, and that mismatched passwords are stopped before any request.
 */
package com.eldero.android.product.components.base.user.activity;

import static com.eldero.android.product.components.base.user.activity.UserCommonTest.click;
import static com.eldero.android.product.components.base.user.activity.UserCommonTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.UserPaths;

/** 手机登录与两步手机注册 */
@RunWith(RobolectricTestRunner.class)
public class UserPhoneTest {

	/**
	 * Each test starts with TestSupport.server() and with the static isLogin cleared, since it
	 * would otherwise keep a login from an earlier test.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		UserBlf.isLogin = false;
	}

	@Test
	public void phoneLogin() throws Exception {
		UserPhoneLogin a = Robolectric.buildActivity(UserPhoneLogin.class).setup().get();
		type(a, R.id.user_login_account, "13912345678");
		type(a, R.id.user_login_password, "654321");
		click(a, R.id.user_login_btn);
		TestSupport.waitFor(a::isFinishing);
		assertTrue(UserBlf.isLogin);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void registerInTwoStepsWithTheSentCode() throws Exception {
		UserPhoneRegisterOne one = Robolectric.buildActivity(UserPhoneRegisterOne.class).setup().get();
		type(one, R.id.user_register_phone, "13700001111");
		click(one, R.id.user_sendcode_btn);
		// peek leaves the intent queued, so getNextStartedActivity below can still take it once
		// the wait ends.
		TestSupport.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		Intent next = shadowOf(one).getNextStartedActivity();
		assertEquals(UserPhoneRegisterSecond.class.getName(), next.getComponent().getClassName());

		// Reusing the started intent carries everything step one put in it, such as the phone
		// extra, into step two.
		UserPhoneRegisterSecond two = Robolectric.buildActivity(UserPhoneRegisterSecond.class, next).setup().get();
		// The code typed is the one UserPaths recorded for this same number, so the submit must
		// pass the code check.
		type(two, R.id.user_register_code, UserPaths.sentCode("13700001111"));
		type(two, R.id.user_register_password, "secret9");
		type(two, R.id.user_register_confirm_password, "secret9");
		click(two, R.id.user_register_submit);
		TestSupport.waitFor(two::isFinishing);
		assertTrue(UserBlf.isLogin);
		// Finishing step two also leaves step one finishing, so both screens close together.
		assertTrue(one.isFinishing());
	}

	@Test
	public void numberWithAnUnknownPrefixGetsNoCode() {
		UserPhoneRegisterOne one = Robolectric.buildActivity(UserPhoneRegisterOne.class).setup().get();
		type(one, R.id.user_register_phone, "12700001111");
		click(one, R.id.user_sendcode_btn);
		assertEquals(one.getString(R.string.user_phone_error), ShadowToast.getTextOfLatestToast());
		// sentCode stays null for the refused number, so no code request reached UserPaths.
		assertNull(UserPaths.sentCode("12700001111"));
	}

	@Test
	public void differentPasswordsAreNotSent() {
		// Step two is built with only the phone extra. The code value does not matter here,
		// because the password mismatch is caught first and pDialog never shows.
		Intent intent = new Intent().putExtra("phone", "13700002222");
		UserPhoneRegisterSecond two = Robolectric.buildActivity(UserPhoneRegisterSecond.class, intent).setup().get();
		type(two, R.id.user_register_code, "123456");
		type(two, R.id.user_register_password, "secret9");
		type(two, R.id.user_register_confirm_password, "secret8");
		click(two, R.id.user_register_submit);
		assertEquals(two.getString(R.string.user_confirm_password_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(two.pDialog.isShowing());
	}
}
