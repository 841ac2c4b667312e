/*
 * Checks the phone directory list against the test server: that its rows open a detail screen with
 * the entry's numbers, and that pull-to-refresh ends when the server is gone. Every adapter
 * position counts the pull-to-refresh header at 0, so the first entry is at 1.
 */
package com.eldero.android.product.components.servicelife.phoneNum.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumTest {

	@BeforeClass
	public static void server() {
		// The second test stops this server and starts it again in its `finally`, so other tests
		// still find it running.
		TestSupport.server();
	}

	/** Row position of the list (position 0 is the pull-to-refresh header) as the screen draws it. */
	private static String row(ListView list, int position, int id) {
		// Builds the row fresh from the adapter instead of looking up an on-screen child. This
		// works even when the list has not been laid out.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listOpensTheDetailWithItsNumbers() throws Exception {
		// Started with no extras, the list still loads the whole directory.
		PhoneNumList numList = Robolectric.buildActivity(PhoneNumList.class).setup().get();
		final ListView list = numList.findViewById(R.id.phonenum_listview);
		// Five rows are the header plus four entries.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		assertEquals("市长公开电话", row(list, 1, R.id.phonenum_item_name));
		assertEquals("95598", row(list, 3, R.id.phonenum_item_num));

		// Position 1 is the first entry, which opens `PhoneDetailListView` for it.
		list.performItemClick(null, 1, 0);
		Intent next = shadowOf(numList).getNextStartedActivity();
		PhoneDetailListView detail = Robolectric.buildActivity(PhoneDetailListView.class, next).setup().get();
		final ListView rows = detail.findViewById(R.id.detail_listview);
		TestSupport.waitFor(() -> rows.getAdapter() != null);
		// The detail list also has a header at 0. The entry's name, number and description sit at
		// positions 1, 2 and 5.
		assertEquals("市长公开电话", row(rows, 1, R.id.detail_name));
		assertEquals("12345", row(rows, 2, R.id.detail_msg2));
		assertEquals("受理市民的咨询、求助、投诉和建议，全天24小时有人接听。", row(rows, 5, R.id.detail_msg2));
	}

	@Test
	public void refreshEndsWhenTheServerIsUnreachable() throws Exception {
		PhoneNumList numList = Robolectric.buildActivity(PhoneNumList.class).setup().get();
		final ListView list = numList.findViewById(R.id.phonenum_listview);
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		// Stopping the server after the first load means the next refresh can only fail.
		PortalServer.stop();
		try {
			TestSupport.pull(list);
			// Child 1 of the header view holds the refresh status text.
			final TextView header = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1);
			assertEquals("正在刷新...", header.getText().toString());
			// Returning to the idle prompt shows that a failed request still ends the refresh.
			TestSupport.waitFor(() -> "下拉刷新".equals(header.getText().toString()));
		} finally {
			// Restarts the server even when an assertion fails, because `@BeforeClass` will not
			// run again for later tests.
			TestSupport.server();
		}
	}
}
