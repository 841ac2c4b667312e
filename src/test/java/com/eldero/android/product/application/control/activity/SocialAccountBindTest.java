/*
 * Checks binding and then unbinding a SinaWeibo account in the bind list. The ShareSDK account is
 * set before the screen opens and reset to nulls after each test, so every test starts unbound.
 * The first tap binds and the row shows the account nickname. A tap on a bound row asks in a
 * dialog and unbinds only when the positive button is pressed.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialAccountBindTest {

	@After
	public void signOut() {
		ShareSDK.setAccount(SinaWeibo.NAME, null, null, null);
	}

	/**
	 * The SinaWeibo row sits at position 0, and a new view is built from the adapter on each call
	 * so it shows the latest state.
	 */
	private static View sinaRow(ListView list) {
		return list.getAdapter().getView(0, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bindShowsTheAccountAndABoundOneIsUnboundAfterAsking() throws Exception {
		ShareSDK.setAccount(SinaWeibo.NAME, "wb-2001", "微博小李", "http://api.portal.example/pic/wb2001.png");
		SocialAccountBindActivity a = Robolectric.buildActivity(SocialAccountBindActivity.class).setup().get();
		final ListView list = a.findViewById(R.id.bindaccount_list);
		// Even with an account set in ShareSDK, the row first offers binding.
		assertEquals("绑定", text(sinaRow(list), R.id.bindaccount_listitem_t2));

		list.performItemClick(sinaRow(list), 0, 0);
		// The label changes to unbind only after the click returns, so it is polled; the nickname
		// in the next line is set by the same step.
		TestSupport.waitFor(() -> "取消绑定".equals(text(sinaRow(list), R.id.bindaccount_listitem_t2)));
		assertEquals("微博小李", text(sinaRow(list), R.id.bindaccount_listitem_t3));
		assertEquals(a.getString(R.string.social_bind_success), ShadowToast.getTextOfLatestToast());

		list.performItemClick(sinaRow(list), 0, 0);
		// A bound row does not unbind at once; it opens a confirmation dialog, which is checked by
		// its title.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.social_dialog_title), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitFor(() -> "绑定".equals(text(sinaRow(list), R.id.bindaccount_listitem_t2)));
		assertEquals(a.getString(R.string.social_bind_cancle), ShadowToast.getTextOfLatestToast());
	}
}
