/*
 * Opens the message centre in WrapFragmentActivity with the same extras the right menu passes. It
 * then waits for the pushed messages to fill the list, checks that the no-data layout is hidden,
 * and checks that the back button finishes the activity.
 */
package com.eldero.android.product.components.base.message.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

	@Test
	public void messageCentreListsThePushedMessagesAndBackCloses() throws Exception {
		TestSupport.server();
		// as the right menu opens it
		Bundle bundle = new Bundle();
		bundle.putInt("backType", 2);
		Intent intent = new Intent().putExtra("type", 7).putExtra("bundle", bundle);
		WrapFragmentActivity a = Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
		final ListView list = a.findViewById(R.id.list);
		// The list's adapter is a HeaderViewListAdapter, so the count comes from the wrapped
		// adapter and leaves out header and footer rows. Waiting on that count lets the
		// asynchronous load arrive before the visibility check.
		TestSupport.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
		assertEquals(View.GONE, a.findViewById(R.id.list_nodata_layout).getVisibility());
		a.findViewById(R.id.top_back_btn).performClick();
		assertTrue(a.isFinishing());
	}
}
