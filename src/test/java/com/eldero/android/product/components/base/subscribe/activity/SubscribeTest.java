/*
 * Covers subscribing to a column in SubscribeListActivity and managing it in
 * SubscribeMyListActivity. A column is subscribed from the list, appears in the user's own list
 * after a resume, is stuck to the top and then cancelled through the long-press dialog. A second
 * subscription is refused when local data was wiped but the server still holds the first.
 * SettingsPaths.subscriptions, keyed by login id and then resource id, is read as the server's
 * record. The two tests use the login ids dev-1 and dev-2 so their records stay apart.
 */
package com.eldero.android.product.components.base.subscribe.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.SettingsPaths;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The resources of the chosen class, as the right-hand list shows them. */
	private static View resource(SubscribeListActivity a, int row) {
		// Builds a fresh row view from the adapter on every call, so a read after a click sees the
		// adapter's current state and not an old view.
		ListView infos = a.findViewById(R.id.subscribe_info_listview);
		return infos.getAdapter().getView(row, null, infos);
	}

	private static ListAdapter mine(SubscribeMyListActivity a) {
		ListView list = a.findViewById(R.id.my_subscribe_info_list);
		// The wrapped adapter counts only data rows: it reads row 0, while the long-clicks below
		// pass list position 1 for the same entry.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static SubscribeListActivity openList(String loginid) throws Exception {
		final SubscribeListActivity a = Robolectric.buildActivity(SubscribeListActivity.class,
				new Intent().putExtra("loginid", loginid)).setup().get();
		final ListView infos = a.findViewById(R.id.subscribe_info_listview);
		// Waits until the right-hand list of the default class holds its two resources before
		// handing the screen to a test.
		TestSupport.waitFor(() -> infos.getAdapter().getCount() == 2);
		return a;
	}

	@Test
	public void subscribedColumnIsInMyListCanBeStuckAndCancelled() throws Exception {
		// isNeedRefresh is static and outlives each activity, so it is set to a known value before
		// the screen is built.
		SubscribeMyListActivity.isNeedRefresh = false;
		ActivityController<SubscribeMyListActivity> myController = Robolectric.buildActivity(
				SubscribeMyListActivity.class, new Intent().putExtra("loginid", "dev-1")).setup();
		final SubscribeMyListActivity my = myController.get();
		// A SubscribeBlf with a null handler reads the locally stored classes and resources. The
		// wait also requires the empty layout, so subscribing starts from an empty list with two
		// classes and two resources under c1 in place.
		final SubscribeBlf local = new SubscribeBlf(my, null);
		TestSupport.waitFor(() -> my.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE
				&& local.getSubClassify().size() == 2 && local.getSubInfo("c1").size() == 2);
		my.findViewById(R.id.my_subscribe_add).performClick();
		Intent next = shadowOf(my).getNextStartedActivity();
		assertEquals(SubscribeListActivity.class.getName(), next.getComponent().getClassName());

		// Opens the list with the login id that the add button put in its intent, so the new
		// subscription is recorded under dev-1.
		final SubscribeListActivity list = openList(next.getStringExtra("loginid"));
		assertEquals("政务公开", text(resource(list, 1), R.id.subscribe_info_name));
		resource(list, 1).findViewById(R.id.subscribe_info_btn).performClick();
		// The label switches to "取消订阅" once the reply arrives, and only then is the server map
		// checked for r12.
		TestSupport.waitFor(() -> "取消订阅".equals(text(resource(list, 1), R.id.subscribe_info_btn)));
		assertTrue(SettingsPaths.subscriptions.get("dev-1").containsKey("r12"));

		// Pausing and resuming the same activity is the step after which the test expects the new
		// subscription to show, without recreating the screen.
		myController.pause().resume();
		assertEquals(1, mine(my).getCount());
		assertEquals("政务公开", text(mine(my).getView(0, null, null), R.id.subscribe_my_name));

		ListView myList = my.findViewById(R.id.my_subscribe_info_list);
		// The long-click listener is called directly at position 1, the entry's position in the
		// list, which shows the dialog with the stick entry.
		myList.getOnItemLongClickListener().onItemLongClick(myList, null, 1, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_stick).performClick();
		assertEquals(View.VISIBLE, mine(my).getView(0, null, null).findViewById(R.id.subscribe_my_top).getVisibility());

		myList.getOnItemLongClickListener().onItemLongClick(myList, null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// On the second long-press, the stick entry reads "取消置顶", so the dialog reflects that the
		// entry is already stuck.
		assertEquals("取消置顶", text(dialog.getWindow().getDecorView(), R.id.dialog_stick));
		dialog.findViewById(R.id.dialog_cancle).performClick();
		TestSupport.waitFor(() -> mine(my).getCount() == 0);
		// Cancelling dismisses the dialog, empties the list, shows the no-data layout and removes
		// r12 from the server's record.
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, my.findViewById(R.id.nodata_layout).getVisibility());
		assertFalse(SettingsPaths.subscriptions.get("dev-1").containsKey("r12"));
	}

	@Test
	public void secondSubscriptionOfAColumnIsRefused() throws Exception {
		final SubscribeListActivity list = openList("dev-2");
		ListView classes = list.findViewById(R.id.subscribe_classify_listview);
		// Position 1 in the class list selects the second class, whose first resource is the one
		// tapped next.
		classes.performItemClick(null, 1, 1);
		assertEquals("便民服务", text(resource(list, 0), R.id.subscribe_info_name));
		resource(list, 0).findViewById(R.id.subscribe_info_btn).performClick();
		TestSupport.waitFor(() -> "取消订阅".equals(text(resource(list, 0), R.id.subscribe_info_btn)));
		// 退出登录时本地的订阅被清掉，服务器上仍有
		new SubscribeBlf(list, null).deleteAll();
		// The second tap reaches the server, which still holds the subscription: the refusal toast
		// appears, the label stays "订阅", and dev-2 still has exactly one entry.
		resource(list, 0).findViewById(R.id.subscribe_info_btn).performClick();
		TestSupport.waitFor(() -> "您已订阅该栏目".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("订阅", text(resource(list, 0), R.id.subscribe_info_btn));
		assertEquals(1, SettingsPaths.subscriptions.get("dev-2").size());
	}
}
