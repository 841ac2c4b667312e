/*
 * Checks that CardInfoBlf turns the tags of column "103" into four CardEntity objects sent as
 * CARD_INFO. It also checks that getCardTag reads the same four back and that a request for tag
 * "2" on page 2 brings an empty list rather than a failure.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Message;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.Replies;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardInfoBlfTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void tagsBecomeCardsAndAreKept() throws Exception {
		Replies replies = new Replies();
		CardInfoBlf blf = new CardInfoBlf(Robolectric.buildActivity(Activity.class).setup().get(), replies);
		blf.requestCard("103", "", 1);
		Message message = replies.next();
		assertEquals(CardInfoBlf.CARD_INFO, message.what);
		@SuppressWarnings("unchecked")
		List<CardEntity> cards = (List<CardEntity>) message.obj;
		// 今日关注: 3 infos -> pictures (1) + cards of types 2 and 4; 民生服务: 1 info -> type 3
		assertEquals(4, cards.size());
		// The picture card holds its infos as a list, so its infolist size is checked rather than
		// a single info.
		assertEquals(1, cards.get(0).getInfolist().size());
		assertEquals(4, cards.get(2).getInfotype());
		assertEquals("医保异地就医备案指南", cards.get(3).getCardInfoEntity().getInfotitle());
		// Reads back the cards that requestCard produced; the answer again has four entries.
		blf.getCardTag("103", 1);
		assertEquals(4, ((List<?>) replies.next().obj).size());
		blf.requestCard("103", "2", 2);
		// An empty list, not a failure message, is the answer when nothing more exists.
		assertEquals(0, ((List<?>) replies.next().obj).size());
	}
}
