/*
 * Drives SingleLayoutListView, SlidingMenu and TabPageIndicator under Robolectric as a user would,
 * then reads back their state. Pull-to-refresh and load-more must each fire once and stay blocked
 * until their completion call. The sliding menu's mode decides which side may show, and the tab
 * strip and pager must follow each other both ways. Callbacks are counted in a shared array, and
 * the main looper is idled after each action so posted work runs before the assertions.
 */
package com.eldero.android.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.slidingMenu.SlidingMenu;
import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules of the platform widgets that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	/**
	 * JUnit makes a new instance for each test, so these initialisers run again and calls starts
	 * at zero in every test.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * calls[0] counts refresh callbacks and calls[1] counts load-more callbacks.
	 */
	private final int[] calls = new int[2];

	private SingleLayoutListView list(String... rows) {
		SingleLayoutListView list = new SingleLayoutListView(activity, null);
		list.setOnRefreshListener(() -> calls[0]++);
		list.setOnLoadListener(() -> calls[1]++);
		// The rows are copied into an ArrayList because the list from Arrays.asList is fixed-size,
		// and ArrayAdapter's add or remove would fail on it.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new ArrayList<String>(Arrays.asList(rows))));
		// Attaching the list and idling lets it lay out, so its header and footer exist as
		// children before a test touches them.
		activity.setContentView(list);
		idle();
		return list;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void pull(View view) {
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		// The finger goes down at y 10, moves to 400 (a 390-pixel drag downwards), then lifts at
		// 400; the events are stamped 0, 50 and 100 ms.
		float[] ys = { 10, 400, 400 };
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(0, i * 50, actions[i], 100, ys[i], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		idle();
	}

	@Test
	public void pullRefreshesOnceUntilTheRefreshCompletes() {
		SingleLayoutListView list = list("a", "b");
		list.setCanRefresh(true);
		pull(list);
		// A second pull while the first refresh is still running must not call the listener again.
		pull(list);
		assertEquals(1, calls[0]);
		list.onRefreshComplete();
		pull(list);
		assertEquals(2, calls[0]);
	}

	@Test
	public void loadMoreFiresOnceUntilItCompletesAndNeverOnAnEmptyList() {
		// With no rows, a footer tap must leave the load counter at zero.
		SingleLayoutListView empty = list();
		empty.setCanLoadMore(true);
		clickFooter(empty);
		assertEquals(0, calls[1]);

		SingleLayoutListView list = list("a", "b");
		list.setCanLoadMore(true);
		clickFooter(list);
		clickFooter(list);
		assertEquals(1, calls[1]);
		list.onLoadMoreComplete();
		clickFooter(list);
		assertEquals(2, calls[1]);
	}

	private static void clickFooter(SingleLayoutListView list) {
		// Idling first ensures layout is done; the footer is then the list's last child, and its
		// first child takes the click.
		idle();
		((ViewGroup) list.getChildAt(list.getChildCount() - 1)).getChildAt(0).performClick();
	}

	@Test
	public void theModeDecidesWhichMenuShows() {
		SlidingMenu menu = new SlidingMenu(activity);
		// The menu's first child is the left menu and its second is the right one, as the
		// assertions below rely on.
		View left = menu.getChildAt(0);
		View right = menu.getChildAt(1);
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		menu.showMenu();
		assertVisible(left, true, right, false);
		menu.showSecondaryMenu();
		assertVisible(left, false, right, true);
		// toggle closes whichever side is open, so neither shows afterwards.
		menu.toggle();
		assertVisible(left, false, right, false);

		menu.setMode(SlidingMenu.LEFT);
		// In LEFT mode the secondary menu does not open.
		menu.showSecondaryMenu();
		assertVisible(left, false, right, false);

		menu.setMode(SlidingMenu.RIGHT);
		// In RIGHT mode showMenu opens the right side.
		menu.showMenu();
		assertVisible(left, false, right, true);
	}

	private static void assertVisible(View left, boolean leftShown, View right, boolean rightShown) {
		assertEquals(leftShown, left.getVisibility() == View.VISIBLE);
		assertEquals(rightShown, right.getVisibility() == View.VISIBLE);
	}

	@Test
	public void theTabIndicatorFollowsThePager() {
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Three pages, titled tab0, tab1 and tab2.
				return 3;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return "tab" + position;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				TextView page = new TextView(activity);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		TabPageIndicator indicator = new TabPageIndicator(activity, null);
		LinearLayout root = new LinearLayout(activity);
		root.addView(indicator);
		root.addView(pager);
		activity.setContentView(root);
		indicator.setViewPager(pager);
		// The indicator's first child holds one view per tab in page order, so child 2 reads tab2.
		ViewGroup tabs = (ViewGroup) indicator.getChildAt(0);
		assertEquals("tab2", ((TextView) tabs.getChildAt(2)).getText().toString());

		// First the pager drives the indicator; then a tab tap drives the pager.
		pager.setCurrentItem(2);
		idle();
		assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
		tabs.getChildAt(1).performClick();
		idle();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(tabs.getChildAt(1).isSelected() && !tabs.getChildAt(2).isSelected());
	}
}
