/*
 * Calls MessageBlf.requestMessageList directly and reads each reply it posts from a Replies
 * collector. It checks the first page, then the page requested with the time of a shown message
 * and page number 2.
 */
package com.eldero.android.product.components.base.message.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Asserts that the reply carries the INFO_LIST code before casting its payload. A reply of
	 * another kind then fails as a plain mismatch instead of a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	private static List<InfoListEntity> messages(Message message) {
		assertEquals(MessageBlf.INFO_LIST, message.what);
		return (List<InfoListEntity>) message.obj;
	}

	@Test
	public void messagesComeNewestFirstAndOlderOnesAfterTheLastShown() throws Exception {
		Replies replies = new Replies();
		MessageBlf blf = new MessageBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestMessageList("", 1);
		List<InfoListEntity> messages = messages(replies.next());
		assertEquals(2, messages.size());
		assertEquals("10101", messages.get(0).getInfoId());
		assertEquals("101", messages.get(0).getResourceId());
		// Passes the time of the first row of page one with page 2; the reply must begin with
		// 10106, not repeat 10101.
		blf.requestMessageList(messages.get(0).getTime(), 2);
		assertEquals("10106", messages(replies.next()).get(0).getInfoId());
	}
}
