/*
 * Calls ArticleBlf directly with a plain Activity and a Replies collector, and reads the Message
 * each request hands back through replies.next(). An article request answers with CONTENT and a
 * Bundle that holds the ArticleEntity under "contentEntity" and the built HTML page under
 * "content". A photo-set request answers with CONTENT_PICS and the ArticleEntity itself as obj.
 */
package com.eldero.android.product.components.base.article.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static InfoListEntity listEntry(String infoid, String resourceid) {
		InfoListEntity entry = new InfoListEntity();
		entry.setInfoId(infoid);
		entry.setResourceId(resourceid);
		entry.setInfoType("1");
		return entry;
	}

	@Test
	public void articleIsBuiltIntoItsPageAndKeptForReadingOffline() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Replies replies = new Replies();
		ArticleBlf blf = new ArticleBlf(activity, replies);
		blf.requestSingleContent(listEntry("10106", "101"));
		Message message = replies.next();
		assertEquals(ArticleBlf.CONTENT, message.what);
		Bundle bundle = (Bundle) message.obj;
		ArticleEntity article = (ArticleEntity) bundle.getSerializable("contentEntity");
		assertEquals("气象台发布暴雨蓝色预警", article.getTitle());
		// the link that sharing sends
		assertEquals("http://www.portal.example/info/10106.html", article.getDownUrl());
		String page = bundle.getString("content");
		assertTrue(page.contains("气象台发布暴雨蓝色预警</div>"));
		// The body paragraph comes back wrapped in a second p element, and the assertion pins that
		// exact markup.
		assertTrue(page.contains("<p><p>市气象台发布暴雨蓝色预警信号。</p></p>"));
		// With the server stopped, the same request must answer with the identical page, so the
		// first request stored what it built.
		PortalServer.stop();
		try {
			blf.requestSingleContent(listEntry("10106", "101"));
			assertEquals(page, ((Bundle) replies.next().obj).getString("content"));
		} finally {
			// Restores the server even when the assertion fails, because the other tests of the
			// class expect it to be there.
			TestSupport.server();
		}
	}

	@Test
	public void photoSetListsItsPictures() throws Exception {
		Replies replies = new Replies();
		// requestContent takes the info id and the resource id directly instead of a list entry.
		new ArticleBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies).requestContent("10104", "101");
		Message message = replies.next();
		assertEquals(ArticleBlf.CONTENT_PICS, message.what);
		ArticleEntity photos = (ArticleEntity) message.obj;
		assertEquals(3, photos.getPicsList().size());
		assertEquals("http://www.portal.example/info/10104.html", photos.getDownUrl());
		// Pictures keep the order of the set, so index 1 is the second picture.
		assertEquals("市民中心", photos.getPicsList().get(1).getTitleText());
		assertEquals("http://api.portal.example/pic/info10104b.png", photos.getPicsList().get(1).getPicUrl());
	}
}
