/*
 * Exercises FavoriteBlf's store of favourites. insertCollection adds an entry, isCollection checks
 * by info id, deleteCollection removes one, and getInfoList(1) sends the current list through
 * Replies, which favourites() reads back. No server is involved, and each test builds its own
 * activity and FavoriteBlf.
 */
package com.eldero.android.product.components.base.favorite.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldero.android.product.components.base.Replies;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteBlfTest {

	private static InfoListEntity entry(String infoid) {
		InfoListEntity entry = new InfoListEntity();
		entry.setInfoId(infoid);
		entry.setInfotitle("title " + infoid);
		return entry;
	}

	@SuppressWarnings("unchecked")
	private static List<InfoListEntity> favourites(FavoriteBlf blf, Replies replies) throws Exception {
		blf.getInfoList(1);
		// Each call consumes one reply, so favourites() must be paired with exactly one
		// getInfoList answer.
		return (List<InfoListEntity>) replies.next().obj;
	}

	@Test
	public void favouritesAreAddedNewestFirstAndRemoved() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Replies replies = new Replies();
		FavoriteBlf blf = new FavoriteBlf(activity, replies);
		InfoListEntity first = entry("10101");
		blf.insertCollection(first);
		// The 2 ms pause gives the second favourite a later time, so the newest-first list can put
		// it first.
		Thread.sleep(2);
		blf.insertCollection(entry("10102"));
		assertTrue(blf.isCollection("10101"));
		List<InfoListEntity> list = favourites(blf, replies);
		assertEquals(2, list.size());
		assertEquals("10102", list.get(0).getInfoId());
		blf.deleteCollection(first);
		assertFalse(blf.isCollection("10101"));
		// After deleting 10101, one favourite, 10102, remains.
		assertEquals(1, favourites(blf, replies).size());
	}

	@Test
	public void removingThroughAnotherCopyOfTheEntryRemovesTheFavourite() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FavoriteBlf blf = new FavoriteBlf(activity, new Replies());
		blf.insertCollection(entry("10101"));
		// the same info as a list row holds it (another row id, no mark)
		InfoListEntity fromList = entry("10101");
		// A different row id on the copy shows that deletion goes by info id rather than by the
		// entry's own id.
		fromList.setId(1000);
		blf.deleteCollection(fromList);
		assertFalse(blf.isCollection("10101"));
	}
}
