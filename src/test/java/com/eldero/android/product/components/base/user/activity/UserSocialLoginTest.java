/*
 * Sets a QQ account on ShareSDK, taps the QQ button of UserSocialLogin and waits for it to finish.
 * It then checks UserBlf.isLogin and reads the stored user back from the jmportal.db database.
 */
package com.eldero.android.product.components.base.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSocialLoginTest {

	/**
	 * Clears the QQ account after each test, so no later test finds one already set.
	 */
	@After
	public void signOut() {
		ShareSDK.setAccount(QQ.NAME, null, null, null);
	}

	@Test
	public void qqSignInRegistersAndKeepsTheUser() throws Exception {
		TestSupport.server();
		UserBlf.isLogin = false;
		ShareSDK.setAccount(QQ.NAME, "qq-1001", "小王", "http://api.portal.example/pic/qq1001.png");
		UserSocialLogin a = Robolectric.buildActivity(UserSocialLogin.class).setup().get();
		a.findViewById(R.id.social_qq).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertTrue(UserBlf.isLogin);
		// Reads the user straight from the database with DbUtils, taking the first row whose type
		// is "2".
		UserInfoEntity user = DbUtils.create(a, "jmportal.db", 1, null)
				.findFirst(Selector.from(UserInfoEntity.class).where("type", "=", "2"));
		assertEquals("qq-1001", user.getUserId());
		assertEquals("小王", user.getUserName());
	}
}
