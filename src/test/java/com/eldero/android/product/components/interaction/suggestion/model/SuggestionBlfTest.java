/*
 * Drives SuggestionBlf the way the topic fragment does: request a page, wait for the handler to
 * record one more message, then read that page back with getIdeaLevyList. The first reply also
 * saves a key in shared preferences, and the second request sends that key and the last topic's
 * orderid to fetch page 2 with two topics per page.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.product.TestSupport;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The topic list, which only SuggestionMainFragment (in the cycle) shows: through the Blf as it calls it. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void topicsArriveAndAreReadBackPageByPage() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Every message code in arrival order; its size tells each wait how many replies have
		// come.
		final ArrayList<Integer> answers = new ArrayList<Integer>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				answers.add(msg.what);
			}
		};
		SuggestionBlf blf = new SuggestionBlf(activity, handler);
		// Page 1 with two topics per page and flag "0", the same default used when the saved key
		// is read.
		blf.requestIdeaLevyList(1, "", "", "", "0", 1, 2);
		TestSupport.waitFor(() -> answers.size() == 1);
		ArrayList<SuggestionListEntity> first = blf.getIdeaLevyList(1, 1, 2);
		assertEquals(2, first.size());
		assertEquals("10563", first.get(0).getSolicitationID());
		assertEquals("《城市旅游业促进条例（草案）》公开征求意见", first.get(1).getTitleStr());
		// the fragment sends the stored key back as its flag
		assertEquals("yj1", activity.getSharedPreferences("infokeys", Context.MODE_PRIVATE).getString("ideakey", "0"));

		// Page 2 continues after the last topic of page 1, which is identified by its orderid.
		blf.requestIdeaLevyList(1, "", first.get(1).getOrderid(), "", "yj1", 2, 2);
		TestSupport.waitFor(() -> answers.size() == 2);
		ArrayList<SuggestionListEntity> second = blf.getIdeaLevyList(1, 2, 2);
		// Only one topic is left for page 2, and it has state "2".
		assertEquals(1, second.size());
		assertEquals("2", second.get(0).getState());
		assertEquals(Integer.valueOf(SuggestionBlf.IDEALEVY_LIST), answers.get(1));
	}
}
