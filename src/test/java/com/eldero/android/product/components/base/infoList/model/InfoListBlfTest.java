/*
 * Requests pages of column "101" from InfoListBlf and reads each answer through list(), which
 * asserts the message's what before casting its obj. The next page is asked for with the topId and
 * orderId of the previous page's last entry. Here 10 entries come, then 2, then an empty page that
 * ends the list. Only the first page is kept, and getInfoList reads it back.
 */
package com.eldero.android.product.components.base.infoList.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.config.BaseConfig;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfoListBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@SuppressWarnings("unchecked")
	private static List<InfoListEntity> list(Message message, int what) {
		assertEquals(what, message.what);
		return (List<InfoListEntity>) message.obj;
	}

	@Test
	public void pagesFollowTheLastEntryUntilAnEmptyPageEndsTheList() throws Exception {
		Replies replies = new Replies();
		InfoListBlf blf = new InfoListBlf(RuntimeEnvironment.getApplication(), replies);
		blf.requestInfoList("101", 1, "", "", "", 1, false);
		List<InfoListEntity> first = list(replies.next(), InfoListBlf.INFO_LIST);
		assertEquals(10, first.size());
		assertEquals("10101", first.get(0).getInfoId()); // pinned
		InfoListEntity last = first.get(9);
		// The last entry's topId and orderId, turned into strings, form the cursor for the next
		// page, and the argument that was 1 becomes 2.
		blf.requestInfoList("101", 1, last.getTopId() + "", last.getOrderId() + "", "", 2, false);
		List<InfoListEntity> second = list(replies.next(), InfoListBlf.INFO_LIST);
		// 12 entries in all: the 10 of the first page and these 2.
		assertEquals(2, second.size());
		assertEquals("10111", second.get(0).getInfoId());
		last = second.get(1);
		blf.requestInfoList("101", 1, last.getTopId() + "", last.getOrderId() + "", "", 2, false);
		// The end of the list is an empty list, not a failure message.
		assertTrue(list(replies.next(), InfoListBlf.INFO_LIST).isEmpty());
		// only the first page is kept for the next start
		blf.getInfoList("101", 1);
		// The kept list answers with what 123 and holds only the 10 first-page entries, not all
		// 12.
		assertEquals(10, list(replies.next(), 123).size());
	}

	@Test
	public void entriesReadBeforeComeBackMarkedRead() throws Exception {
		Replies replies = new Replies();
		InfoListBlf blf = new InfoListBlf(RuntimeEnvironment.getApplication(), replies);
		// Marks 10102 as read before the list is fetched, so that entry comes back with isRead
		// set.
		blf.isRead("10102");
		blf.requestInfoList("101", 2, "", "", "", 1, false);
		List<InfoListEntity> page = list(replies.next(), InfoListBlf.INFO_LIST);
		assertEquals("10101", page.get(0).getInfoId()); // newest first
		assertFalse(page.get(0).isRead());
		assertTrue(page.get(1).isRead());
	}

	@Test
	public void unknownColumnFails() throws Exception {
		Replies replies = new Replies();
		// Column 999 is not one the server serves, so the answer is REQUEST_FAIL rather than an
		// empty list.
		new InfoListBlf(RuntimeEnvironment.getApplication(), replies).requestInfoList("999", 1, "", "", "", 1, true);
		assertEquals(BaseConfig.REQUEST_FAIL, replies.next().what);
	}
}
