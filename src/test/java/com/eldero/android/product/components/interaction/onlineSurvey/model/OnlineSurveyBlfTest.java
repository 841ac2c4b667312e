/*
 * Runs OnlineSurveyBlf against the test server the way its fragment does: request the list, wait
 * until the handler has seen the ONLINE_LIST message, then read the stored page back with
 * getOnlineList and check titles, ids and states.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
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

/** The survey list, which only OnlineSurveyFragment (in the cycle) shows: through the Blf as it calls it. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSurveyBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void surveysArriveAndAreReadBack() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// A one-element array lets the anonymous handler record the last message code, which the
		// wait lambda then polls; -1 means nothing has arrived yet.
		final int[] what = { -1 };
		OnlineSurveyBlf blf = new OnlineSurveyBlf(activity, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				what[0] = msg.what;
			}
		});
		blf.requestOnlineList(1, "", "", "", "0", 1, 10);
		TestSupport.waitFor(() -> what[0] == OnlineSurveyBlf.ONLINE_LIST);
		// Reads back with the same type, page 1 and page size 10 that were requested, so it should
		// return the page the request just delivered.
		ArrayList<OnlineSurveyListEntity> surveys = blf.getOnlineList(1, 1, 10);
		assertEquals(2, surveys.size());
		assertEquals("市民出行方式调查", surveys.get(0).getTitleStr());
		assertEquals("1", surveys.get(0).getSurveyState());
		assertEquals("1001", surveys.get(1).getSurveyID());
		assertEquals("2", surveys.get(1).getSurveyState());
	}
}
