/*
 * Drives BlogBlf against the local test server and checks the first and last post ids of each list
 * it hands back. Each reply the Blf posts to the main-looper handler is appended to two parallel
 * lists, message kind and payload, so index n of both belongs to the same message. answer() waits
 * for the next index and asserts its kind. The server is started once per class; the failure test
 * stops it and restarts it in its finally block so later tests still reach it.
 */
package com.eldero.android.product.components.interaction.blog.model;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class BlogBlfTest {

	private final List<Integer> whats = new ArrayList<Integer>();
	private final List<Object> lists = new ArrayList<Object>();
	/**
	 * JUnit makes a new instance for each test, so each test starts with empty lists and its own
	 * Blf.
	 */
	private final BlogBlf blf = new BlogBlf(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			whats.add(msg.what);
			lists.add(msg.obj);
		}
	});

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void sinaListComesByPageAndTheFirstPageIsKept() throws Exception {
		blf.requestMicroBlogSina("706", 1);
		// Page 1 ends at 37600003 and page 2 holds only the two older posts, so getMicroBlogList
		// must return page 1, not the page fetched last.
		assertEquals("37600012..37600003", ids(answer(111)));
		blf.requestMicroBlogSina("706", 2);
		assertEquals("37600002..37600001", ids(answer(111)));
		blf.getMicroBlogList("706");
		assertEquals("37600012..37600003", ids(answer(123)));
	}

	@Test
	public void qqListGoesOnAfterTheLastPostShown() throws Exception {
		blf.requestMicroBlogQQ("706", 0, "", "");
		List<BlogEntity> first = answer(111);
		BlogEntity last = first.get(first.size() - 1);
		// The next page is asked for after the last post shown, using its time in seconds
		// (milliseconds divided by 1000) and its id.
		blf.requestMicroBlogQQ("706", 1, String.valueOf(last.getWeibotime() / 1000), last.getWeiboid());
		assertEquals("37600002..37600001", ids(answer(111)));
	}

	@Test
	public void unreachableServerFails() throws Exception {
		PortalServer.stop();
		try {
			blf.requestMicroBlogSina("706", 1);
			// A failed request carries no list, so its payload is null.
			assertEquals(null, answer(BaseConfig.REQUEST_FAIL));
			assertEquals(RuntimeEnvironment.getApplication().getString(R.string.bad_net),
					ShadowToast.getTextOfLatestToast());
		} finally {
			TestSupport.server();
		}
	}

	/** The list of the next answer, which must be of the kind what. */
	@SuppressWarnings("unchecked")
	private List<BlogEntity> answer(int what) throws Exception {
		int n = whats.size();
		// n is read before waiting, so the wait ends only on a message that arrives after this
		// call.
		TestSupport.waitFor(() -> whats.size() > n);
		assertEquals(what, (int) whats.get(n));
		return (List<BlogEntity>) lists.get(n);
	}

	/** "first..last" weiboid of the list. */
	private static String ids(List<BlogEntity> list) {
		// Throws on an empty list; a list of one post gives the same id twice.
		return list.get(0).getWeiboid() + ".." + list.get(list.size() - 1).getWeiboid();
	}
}
