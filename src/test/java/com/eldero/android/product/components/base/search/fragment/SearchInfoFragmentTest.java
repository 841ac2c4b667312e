/*
 * Opens the search screen the way the right menu does, types a keyword and taps search_txt. The
 * tests then check three outcomes: one match is listed and opens its detail, a word with no
 * matches shows nodata_layout, and a blank word is stopped by a toast while proRelLayout stays
 * gone. TestSupport.server() runs once for the whole class.
 */
package com.eldero.android.product.components.base.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchInfoFragmentTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The search screen as the right menu opens it. */
	private static WrapFragmentActivity open() {
		Bundle bundle = new Bundle();
		bundle.putInt("backType", 2);
		Intent intent = new Intent().putExtra("type", 8).putExtra("bundle", bundle);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/**
	 * Sets the keyword text before the click, so the screen already holds the word when search_txt
	 * is clicked.
	 */
	private static void search(WrapFragmentActivity a, String word) {
		((EditText) a.findViewById(R.id.search_keyword_edittext)).setText(word);
		a.findViewById(R.id.search_txt).performClick();
	}

	@Test
	public void foundInfosAreListedAndOpen() throws Exception {
		WrapFragmentActivity a = open();
		search(a, "暴雨");
		final ListView list = a.findViewById(R.id.list);
		// Subtracting the header and footer view counts from getCount leaves only result rows, so
		// the wait ends at exactly one result.
		TestSupport.waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
		assertEquals(View.GONE, a.findViewById(R.id.nodata_layout).getVisibility());
		// The tap is checked through the next started intent, whose nested bundle carries the
		// tapped InfoListEntity under listEntity.
		list.performItemClick(null, 1, 0);
		Intent opened = shadowOf(a).getNextStartedActivity();
		InfoListEntity found = (InfoListEntity) opened.getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("气象台发布暴雨蓝色预警", found.getInfotitle());
		a.findViewById(R.id.top_back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void wordNothingHoldsShowsNoData() throws Exception {
		final WrapFragmentActivity a = open();
		search(a, "地铁");
		// Once nodata_layout is visible, proRelLayout must be gone, so the empty state is not
		// covered by the progress layout.
		TestSupport.waitFor(() -> a.findViewById(R.id.nodata_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.findViewById(R.id.proRelLayout).getVisibility());
	}

	@Test
	public void blankWordIsNotSearched() throws Exception {
		WrapFragmentActivity a = open();
		// Two spaces count as blank. The toast is checked right away with no wait, and the hidden
		// proRelLayout is how the test shows that no search began.
		search(a, "  ");
		assertEquals(a.getString(R.string.search_toast_one), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, a.findViewById(R.id.proRelLayout).getVisibility());
	}
}
