package com.eldero.android.product.components.interaction.praise;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.interaction.comment.model.CommentBlf;

import java.util.ArrayList;
import java.util.List;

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

	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};
	private Activity activity;

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Before
	public void open() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void aSecondPraiseIsRefused() throws Exception {
		PariseBlf blf = new PariseBlf(activity, handler);
		blf.requestParise("2001", "101", 1);
		TestSupport.waitFor(() -> replies.size() == 1);
		assertEquals(PariseBlf.PARISE, replies.get(0).what);
		blf.requestParise("2001", "101", 1);
		TestSupport.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, replies.size());
	}

	@Test
	public void theCountsShowAPostedComment() throws Exception {
		new CommentBlf(activity, handler).requestComment("2002", "101", "好消息", "", "", "1");
		TestSupport.waitFor(() -> replies.size() == 1);
		assertEquals(true, replies.get(0).obj);
		new PariseBlf(activity, handler).requestNums("2002", "101", 1);
		TestSupport.waitFor(() -> replies.size() == 2);
		assertEquals(PariseBlf.NUMS, replies.get(1).what);
		assertEquals("1", ((PariseNumEntity) replies.get(1).obj).getCommentnum());
	}
}
