/*
 * Exercises UserCommonLogin and UserCommonRegister. A valid email login stores the user, sets
 * UserBlf.isLogin and starts the activity named in the tragetName extra with its bundle. A wrong
 * password keeps the screen open with the server's message, and a non-email account or malformed
 * email is refused before any progress dialog shows. The login button is enabled only while both
 * fields hold text, and registration logs the new user in. The package-level helpers type and
 * click are shared with UserPhoneTest.
 */
package com.eldero.android.product.components.base.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 账号登录与邮箱注册 */
@RunWith(RobolectricTestRunner.class)
public class UserCommonTest {

	/**
	 * TestSupport.server() is called before every test, and the static UserBlf.isLogin is reset
	 * because it keeps its value from one test to the next.
	 */
	@Before
	public void setUp() {
		TestSupport.server();
		UserBlf.isLogin = false;
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** 跳过防连点的间隔再点击 */
	static void click(Activity a, int id) {
		TestSupport.pastDoubleClick();
		a.findViewById(id).performClick();
	}

	/**
	 * Returns right after the click without waiting, so each test either waits for the reply or
	 * checks what the click decided at once.
	 */
	private UserCommonLogin login(String account, String password) {
		UserCommonLogin a = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
		type(a, R.id.user_login_account, account);
		type(a, R.id.user_login_password, password);
		click(a, R.id.user_login_btn);
		return a;
	}

	@Test
	public void loginByEmailSavesTheUserAndOpensTheTarget() throws Exception {
		// The target class and its bundle ride in the login intent; after login, the next started
		// intent must name UserSocialLogin and carry the same id, 42.
		Bundle target = new Bundle();
		target.putString("id", "42");
		Intent intent = new Intent().putExtra("tragetName", UserSocialLogin.class.getName())
				.putExtra("tragetBundle", target);
		UserCommonLogin a = Robolectric.buildActivity(UserCommonLogin.class, intent).setup().get();
		type(a, R.id.user_login_account, "zhangsan@mail.cn");
		type(a, R.id.user_login_password, "abc123");
		click(a, R.id.user_login_btn);
		TestSupport.waitFor(a::isFinishing);
		assertTrue(UserBlf.isLogin);
		// A new UserBlf with a null handler reads the stored user back, which shows the login was
		// kept beyond the activity.
		UserInfoEntity user = new UserBlf(a, null).getUserInfo();
		assertEquals("zhangsan@mail.cn", user.getEmail());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(UserSocialLogin.class.getName(), next.getComponent().getClassName());
		assertEquals("42", next.getBundleExtra("tragetBundle").getString("id"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		UserCommonLogin a = login("zhangsan@mail.cn", "abc124");
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		// getUserInfo returns null here, so a failed login stores no user.
		assertNull(new UserBlf(a, null).getUserInfo());
	}

	@Test
	public void accountThatIsNoEmailIsRefusedWithoutARequest() {
		UserCommonLogin a = login("zhangsan", "abc123");
		// The toast is read straight after the click with no wait, and pDialog is not showing, so
		// the account was refused before any request.
		assertEquals(a.getString(R.string.user_email_error), ShadowToast.getTextOfLatestToast());
		assertFalse(a.pDialog.isShowing());
	}

	@Test
	public void loginStaysOffWhileAFieldIsEmpty() {
		UserCommonLogin a = Robolectric.buildActivity(UserCommonLogin.class).setup().get();
		type(a, R.id.user_login_account, "zhangsan");
		// The button follows both fields: it is off with only an account, on once the password is
		// typed, and off again when the account is cleared.
		assertFalse(a.findViewById(R.id.user_login_btn).isEnabled());
		type(a, R.id.user_login_password, "abc123");
		assertTrue(a.findViewById(R.id.user_login_btn).isEnabled());
		type(a, R.id.user_login_account, "");
		assertFalse(a.findViewById(R.id.user_login_btn).isEnabled());
	}

	private UserCommonRegister register(String email, String password, String confirm) {
		UserCommonRegister a = Robolectric.buildActivity(UserCommonRegister.class).setup().get();
		type(a, R.id.user_register_email, email);
		type(a, R.id.user_register_nickname, "lisi01");
		type(a, R.id.user_register_password, password);
		type(a, R.id.user_register_confirm_password, confirm);
		click(a, R.id.user_register_submit);
		return a;
	}

	@Test
	public void registrationLogsTheNewUserIn() throws Exception {
		// register always types the nickname lisi01, so the stored user name comes from it and the
		// email becomes the user id.
		UserCommonRegister a = register("lisi@mail.cn", "pass123", "pass123");
		TestSupport.waitFor(a::isFinishing);
		assertTrue(UserBlf.isLogin);
		UserInfoEntity user = new UserBlf(a, null).getUserInfo();
		assertEquals("lisi01", user.getUserName());
		assertEquals("lisi@mail.cn", user.getUserId());
	}

	@Test
	public void badEmailIsRefusedWithoutARequest() {
		UserCommonRegister a = register("lisi.mail.cn", "pass123", "pass123");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		assertFalse(a.pDialog.isShowing());
	}
}
