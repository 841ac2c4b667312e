/*
 * Saves a test user's details so ReportMyListActivity starts logged in, then checks the list it
 * fills from the test server: two reports between a header and a footer, four rows in all. One
 * test clicks a report and checks the intent that opens ReportDetailActivity. The other loads more
 * rows after a failed refresh and checks that an empty older page adds nothing.
 */
package com.eldero.android.product.components.interaction.report.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ReportMyListActivityTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void listsMyReportsAndOpensOne() throws Exception {
		ReportMyListActivity activity = openAsXiaoli();
		final ListView list = (ListView) activity.findViewById(R.id.revelation_infolist);
		// 她的两条，不公开的那条也在
		assertEquals("3", ((ReportEntity) list.getItemAtPosition(1)).getId());
		assertEquals("2", ((ReportEntity) list.getItemAtPosition(2)).getId());

		// Clicks the first report row, which is list position 1 because of the header.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ReportDetailActivity.class.getName(), detail.getComponent().getClassName());
		ArrayList<ReportEntity> reports = (ArrayList<ReportEntity>) detail.getSerializableExtra("revelationList");
		// Whatever offset the header adds, the index in the intent must select the clicked report,
		// id 3, from the list passed along.
		assertEquals("3", reports.get(detail.getIntExtra("position", -1)).getId());
	}

	@Test
	public void aPageLoadedAfterAFailedRefreshIsAdded() throws Exception {
		ReportMyListActivity activity = openAsXiaoli();
		final ListView list = (ListView) activity.findViewById(R.id.revelation_infolist);
		TestSupport.loadMoreAfterAFailedRefresh(list);// 她没有更早的报料
		TestSupport.waitFor(() -> "没有更多项了".equals(ShadowToast.getTextOfLatestToast()));
		// The count stays at 4 with header and footer included, so the failed refresh kept both
		// reports and the empty page added none.
		assertEquals(4, list.getCount());
	}

	/** xiaoli, logged in, opens her list: her two reports between its header and footer. */
	private static ReportMyListActivity openAsXiaoli() throws Exception {
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId("xiaoli");
		user.setType("0");
		// Saving the user before the activity is built makes the activity start logged in; UserBlf
		// gets a null second argument because only the save is used.
		new UserBlf(RuntimeEnvironment.getApplication(), null).saveUserInfo(user);
		ReportMyListActivity activity = Robolectric.buildActivity(ReportMyListActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.revelation_infolist);
		// Four rows means the header, both reports and the footer are all in place.
		TestSupport.waitFor(() -> list.getCount() == 4);
		return activity;
	}
}
