/*
 * Calls SearchService.requestInfoList with a keyword, a resource id and page 1, then takes the
 * single reply from a Replies collector. The tests check matches across resources, narrowing by
 * resource id, a joined word that finds nothing, and an empty word that gives an empty list plus a
 * toast.
 */
package com.eldero.android.product.components.base.search.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.model.MessageBlf;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchServiceTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/**
	 * Each call builds a new activity and a new Replies, so a reply from an earlier search can
	 * never be read as this one's.
	 */
	@SuppressWarnings("unchecked")
	private static List<InfoListEntity> search(String keyword, String resourceid) throws Exception {
		Replies replies = new Replies();
		new SearchService(Robolectric.buildActivity(Activity.class).setup().get(), replies).requestInfoList(keyword, resourceid, 1);
		Message message = replies.next();
		// the search screen takes the answer by MessageBlf.INFO_LIST
		assertEquals(MessageBlf.INFO_LIST, message.what);
		return (List<InfoListEntity>) message.obj;
	}

	@Test
	public void wordFindsTheInfosHoldingIt() throws Exception {
		List<InfoListEntity> found = search("政务", "");
		assertEquals(3, found.size());
		assertEquals("本地新闻", found.get(0).getResName());
		// The same word finds one info under resource 101 and none under 201, which shows that
		// resourceid narrows the result.
		assertEquals(1, search("暴雨", "101").size());
		assertTrue(search("暴雨", "201").isEmpty());
		// Joining two terms with & finds nothing, even though the first term alone matches under
		// 101.
		assertTrue(search("暴雨&预警", "").isEmpty());
	}

	@Test
	public void emptyWordFindsNothingAndSaysWhy() throws Exception {
		assertTrue(search("", "").isEmpty());
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
	}
}
