/*
 * Checks ColumnBlf in two steps: a request method fetches and answers RESOURCE_INFO, then a getter
 * reads the columns it kept. Columns of a channel come back as a message through Replies, while
 * getColInfo returns columns under a column directly, one level per call.
 */
package com.eldero.android.product.components.base.column.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void columnsOfAChannelComeInOrder() throws Exception {
		Replies replies = new Replies();
		ColumnBlf blf = new ColumnBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestAllcolUrl("10");
		// Only the what is checked here; the columns themselves come from the getter that follows.
		assertEquals(ColumnBlf.RESOURCE_INFO, replies.next().what);
		blf.getAllcolInfo("10");
		@SuppressWarnings("unchecked")
		List<ColumnEntity> columns = (List<ColumnEntity>) replies.next().obj;
		assertEquals(3, columns.size());
		// Only the second column carries a banner id, the one the banner list screen uses.
		assertEquals("102", columns.get(1).getBannerid());
	}

	@Test
	public void columnsUnderAColumnAreReadLevelByLevel() throws Exception {
		Replies replies = new Replies();
		ColumnBlf blf = new ColumnBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestColUrl("30");
		assertEquals(ColumnBlf.RESOURCE_INFO, replies.next().what);
		// getColInfo takes the top column and the column whose children are wanted. Passing the
		// top id twice gives the first level, and "302" gives that column's two children.
		List<ColumnEntity> top = blf.getColInfo("30", "30");
		assertEquals(2, top.size());
		assertEquals("302", top.get(1).getResourceId());
		List<ColumnEntity> under = blf.getColInfo("30", "302");
		assertEquals(2, under.size());
		assertEquals("通知公告", under.get(0).getResourceName());
	}
}
