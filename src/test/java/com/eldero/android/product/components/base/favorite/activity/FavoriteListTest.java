/*
 * Opens FavoriteListActivity with no favourites and waits for the empty note to show. It then
 * saves one favourite through FavoriteBlf and opens a fresh activity, which lists that single row
 * and hides the note. A new activity is needed because the first one has already loaded its list.
 */
package com.eldero.android.product.components.base.favorite.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteListTest {

	private static ListAdapter rows(FavoriteListActivity a) {
		// The ListView wraps its adapter to add headers or footers, so the inner adapter is used
		// to count only favourites.
		return ((HeaderViewListAdapter) ((ListView) a.findViewById(R.id.list)).getAdapter()).getWrappedAdapter();
	}

	@Test
	public void savedFavouriteIsListedAndNoneShowsTheEmptyNote() throws Exception {
		final FavoriteListActivity empty = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
		TestSupport.waitFor(() -> empty.findViewById(R.id.collection_nodata_layout).getVisibility() == View.VISIBLE);

		InfoListEntity info = new InfoListEntity();
		info.setInfoId("9001");
		info.setInfotitle("市政府召开常务会议");
		// The time is a millisecond timestamp held as a string.
		info.setTime("1709256600000");
		// The empty activity only serves as context for this FavoriteBlf, and the second argument
		// is null because no reply is read.
		new FavoriteBlf(empty, null).insertCollection(info);
		final FavoriteListActivity a = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
		TestSupport.waitFor(() -> rows(a).getCount() == 1);
		assertEquals("市政府召开常务会议", ((InfoListEntity) rows(a).getItem(0)).getInfotitle());
		assertEquals(View.GONE, a.findViewById(R.id.collection_nodata_layout).getVisibility());
	}
}
