/*
 * Opens WrapFragmentActivity with the extras a home channel or a column sends, built by channel()
 * and column(), or with a type and bundle for the level screen, then checks what the list or grid
 * shows and what a tapped row starts. rows() polls until the adapter holds the expected number of
 * data rows, leaving out ListView headers and footers. tap() clicks a row and returns the next
 * started Intent, or null when the row starts nothing. entry() pulls the InfoListEntity an article
 * intent carries. TestSupport.server() runs once for the class before any test.
 */
package com.eldero.android.product.components.base.column.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.view.MyGridView;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.cardInfoList.fragment.CardInfolistFragment;
import com.eldero.android.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.android.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Info lists, banner list, card list and the three column screens, each opened as the home or a
 * column opens it (WrapFragmentActivity from "home" or "classify", through FragmentFactory).
 */
@RunWith(RobolectricTestRunner.class)
public class ListAndColumnScreensTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	private static WrapFragmentActivity open(Intent intent) {
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/** A column of a channel, opened as ColumnLevelFragment and ColumnMultiFragment open a leaf. */
	private static WrapFragmentActivity column(String resourceid, String name, String commontype, String bannerid) {
		ColumnEntity column = new ColumnEntity();
		column.setResourceId(resourceid);
		column.setResourceName(name);
		column.setResourceType("2");
		column.setCommonType(commontype);
		column.setBannerid(bannerid);
		// Resource type is "2" for every column here. commontype picks the screen, as the tests
		// show: "1" an info list, "2" a banner list, "3" a card list. bannerid is set only for the
		// banner list.
		return open(new Intent().putExtra("from", "classify").putExtra("classifyEntity", column));
	}

	/** A home channel as start.json gives it. */
	private static WrapFragmentActivity channel(String id, String name, String type, String coltype) {
		IndexFrameEntity channel = new IndexFrameEntity();
		channel.setId(id);
		channel.setName(name);
		channel.setType(type);
		channel.setColtype(coltype);
		// type and coltype choose the channel screen. "0" shows the channel's columns as tabs, and
		// "1" with coltype "1" shows the multi-column list.
		return open(new Intent().putExtra("from", "home").putExtra("baseFrameEntity", channel));
	}

	/** Waits until the list (the first one with this id) shows this many rows besides its headers. */
	private static AdapterView<?> rows(final WrapFragmentActivity a, int id, final int count) throws Exception {
		return rows((AdapterView<?>) a.findViewById(id), count);
	}

	private static AdapterView<?> rows(final AdapterView<?> list, final int count) throws Exception {
		// The adapter stays null until the list has loaded. getCount on a ListView includes
		// headers and footers, so they are subtracted: with one header and 10 entries the count is
		// 11, and 11 - 1 = 10.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getCount() - headers(list) == count);
		return list;
	}

	/**
	 * Depth-first search that checks the view itself first, then each child in order. It returns
	 * null when no view is of the class.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int headers(AdapterView<?> list) {
		// Only a ListView has header and footer views. Any other AdapterView counts 0, so all its
		// items are rows.
		return list instanceof ListView ? ((ListView) list).getHeaderViewsCount()
				+ ((ListView) list).getFooterViewsCount() : 0;
	}

	/** Taps a row after a pause (quick second taps are ignored on purpose). */
	private static Intent tap(WrapFragmentActivity a, AdapterView<?> list, int position) {
		// Waits out the double-click guard, so each tap in a test is taken as a fresh click.
		TestSupport.pastDoubleClick();
		// Positions are adapter positions, headers included. In the tests below, position 1 of a
		// list with a header is its first entry.
		list.performItemClick(null, position, 0);
		return shadowOf(a).getNextStartedActivity();
	}

	private static InfoListEntity entry(Intent article) {
		// Article intents carry the entry under "listEntity" inside the "bundle" extra.
		return (InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity");
	}

	private static String text(WrapFragmentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void infoListShowsTheColumnAndMarksWhatWasRead() throws Exception {
		WrapFragmentActivity a = column("101", "本地新闻", "1", null);
		AdapterView<?> list = rows(a, R.id.list, 10);
		assertEquals("本地新闻", text(a, R.id.top_title_txt));
		// Position 1 is the first entry, after the header at position 0.
		assertEquals("10101", ((InfoListEntity) list.getItemAtPosition(1)).getInfoId());
		Intent opened = tap(a, list, 2);
		assertEquals(5, opened.getIntExtra("type", 0));
		assertEquals("10102", entry(opened).getInfoId());
		// the article read and closed hands its entry back, marked read
		final WrapFragmentActivity article = open(opened);
		TestSupport.waitFor(() -> shadowOf((WebView) article.findViewById(R.id.content_webview))
				.getLastLoadDataWithBaseURL() != null);
		article.findViewById(R.id.content_back).performClick();
		// The article sets result code 33 when it is left. Handing its result intent back to the
		// list is what marks the entry read.
		assertEquals(33, shadowOf(article).getResultCode());
		shadowOf(a).receiveResult(opened, 33, shadowOf(article).getResultIntent());
		assertTrue(((InfoListEntity) list.getItemAtPosition(2)).isRead());
	}

	@Test
	public void bannerListShowsItsPicturesAboveTheList() throws Exception {
		WrapFragmentActivity a = column("102", "图片新闻", "2", "102");
		AdapterView<?> list = rows(a, R.id.list, 3);
		assertEquals("跨江大桥合龙", text(a, R.id.infolist_banner_text));
		// The dot row has one dot per banner picture, three here.
		assertEquals(3, ((LinearLayout) a.findViewById(R.id.dian)).getChildCount());
		assertEquals("10202", entry(tap(a, list, 3)).getInfoId());
	}

	@Test
	public void cardListShowsATagsCardsAndOpensTheirInfos() throws Exception {
		WrapFragmentActivity a = column("103", "政策解读", "3", null);
		AdapterView<?> list = rows(a, R.id.card_list, 4);
		assertEquals("今日关注", ((CardEntity) list.getItemAtPosition(1)).getCardTagEntity().getTagname());
		assertNull(tap(a, list, 1)); // the picture card opens nothing itself
		// Position 4 is the last of the four cards, the one built from the second tag's single
		// info.
		assertEquals("医保异地就医备案指南", entry(tap(a, list, 4)).getInfotitle());
	}

	@Test
	public void channelShowsItsColumnsAsTabsEachWithItsList() throws Exception {
		WrapFragmentActivity a = channel("10", "要闻", "0", null);
		final ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
		// The indicator's first child holds one tab per column, and three appear once the
		// channel's columns have loaded.
		TestSupport.waitFor(() -> tabs.getChildCount() == 3);
		assertEquals("政策解读", ((TextView) tabs.getChildAt(2)).getText().toString());
		tabs.getChildAt(2).performClick();
		// Idling lets the tab click move the pager before its current item is read.
		shadowOf(getMainLooper()).idle();
		ViewPager pager = a.findViewById(R.id.pager);
		assertEquals(2, pager.getCurrentItem());
		Fragment scroll = a.getSupportFragmentManager().findFragmentById(R.id.main_fram);
		Class<?>[] pages = { InfoListFragment.class, InfoListBannerFragment.class, CardInfolistFragment.class };
		for (int i = 0; i < pages.length; i++) {
			// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>". Each
			// tab's fragment is found by that tag in the child manager of the fragment in
			// main_fram and checked against its column's list type.
			Fragment page = scroll.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
			assertEquals(pages[i], page.getClass());
		}
	}

	@Test
	public void multiColumnOpensColumnsWithChildrenInPlaceAndLeavesOnTheirOwn() throws Exception {
		WrapFragmentActivity a = channel("30", "部门导航", "1", "1");
		AdapterView<?> list = rows(a, R.id.classify_mult_list, 2);
		assertEquals("部门导航", text(a, R.id.top_title_txt));
		// A column with children opens them in the same list, so the tap starts no activity.
		assertNull(tap(a, list, 1));
		assertEquals("通知公告", ((ColumnEntity) list.getItemAtPosition(0)).getResourceName());
		// Back returns the list to the channel's own columns.
		a.findViewById(R.id.top_back_btn).performClick();
		assertEquals("市发展和改革局", ((ColumnEntity) list.getItemAtPosition(1)).getResourceName());
		// A column without children starts a new screen, marked "classify", that carries the
		// tapped column.
		Intent leaf = tap(a, list, 0);
		assertEquals("classify", leaf.getStringExtra("from"));
		assertEquals("301", ((ColumnEntity) leaf.getSerializableExtra("classifyEntity")).getResourceId());
	}

	@Test
	public void levelColumnShowsAChannelsColumnsAsAGrid() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("channelId", "20");
		bundle.putString("title", "政务公开");
		// type 3 with channelId and title in "bundle" opens the level screen directly, without a
		// channel or column entity.
		WrapFragmentActivity a = open(new Intent().putExtra("type", 3).putExtra("bundle", bundle));
		ViewGroup scroll = a.findViewById(R.id.classify_level_scroll);
		// The grid is found by class inside the scroll view, and as a non-ListView it counts no
		// header rows.
		AdapterView<?> grid = rows(find(scroll, MyGridView.class), 2);
		assertEquals("政务公开", text(a, R.id.top_title_txt));
		// The grid has no headers, so position 1 is the second column.
		Intent opened = tap(a, grid, 1);
		assertEquals("人事任免", ((ColumnEntity) opened.getSerializableExtra("classifyEntity")).getResourceName());
	}
}
