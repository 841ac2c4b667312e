/*
 * Drives PariseBlf and CommentBlf against the test server and collects their replies in a shared
 * Replies queue that each test reads in order with next(). One test checks that praising the same
 * item twice gives one PARISE reply and then only a toast. The other posts a comment and checks
 * that the NUMS reply counts it.
 */
package com.eldero.android.product.components.interaction.praise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.components.interaction.comment.model.CommentBlf;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Praise and the counts, as the article and photo screens call them. */
@RunWith(RobolectricTestRunner.class)
public class PariseBlfTest {

	/**
	 * Handed to every Blf in the class as its reply target; the tests depend on knowing exactly
	 * which replies arrive, because next() hands them out in order.
	 */
	private final Replies replies = new Replies();
	private Activity activity;

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Before
	public void open() {
		// A fresh, fully set-up activity for each test, passed to the Blfs as their context.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void aSecondPraiseIsRefused() throws Exception {
		PariseBlf blf = new PariseBlf(activity, replies);
		blf.requestParise("2001", "101", 1);
		assertEquals(PariseBlf.PARISE, replies.next().what);
		blf.requestParise("2001", "101", 1);
		// The refused second praise shows a toast instead of sending a message, so the test waits
		// on the toast text rather than on replies.
		TestSupport.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// 第二次没有消息：随后的查询回复是下一条
		blf.requestNums("2001", "101", 1);
		assertEquals(PariseBlf.NUMS, replies.next().what);
	}

	@Test
	public void theCountsShowAPostedComment() throws Exception {
		new CommentBlf(activity, replies).requestComment("2002", "101", "好消息", "", "", "1");
		// The comment reply's obj must be true before the counts are requested, or the count
		// checked below would not include it.
		assertEquals(true, replies.next().obj);
		new PariseBlf(activity, replies).requestNums("2002", "101", 1);
		Message nums = replies.next();
		assertEquals(PariseBlf.NUMS, nums.what);
		// The comment count comes back as a string, so one posted comment reads "1".
		assertEquals("1", ((PariseNumEntity) nums.obj).getCommentnum());
	}
}
