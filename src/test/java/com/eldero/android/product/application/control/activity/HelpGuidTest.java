/*
 * Checks that the five-page guide closes only when a drag ends idle on the last page. The same
 * drag-then-idle pair on the first page leaves the guide open, so closing depends on the current
 * page and not on the drag alone.
 */
package com.eldero.android.product.application.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.eldero.sdgzt.jmportal.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpGuidTest {

	@Test
	public void swipingPastTheLastPageCloses() {
		HelpGuidActivity a = Robolectric.buildActivity(HelpGuidActivity.class).setup().get();
		ViewPager pages = a.findViewById(R.id.guidePages);
		assertEquals(5, pages.getAdapter().getCount());
		// a drag that cannot move: idle again with no scroll offset
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertFalse(a.isFinishing());
		// Index 4 is the last of the five pages, so the next drag-then-idle pair is expected to
		// close the activity.
		pages.setCurrentItem(4);
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
		a.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
		assertTrue(a.isFinishing());
	}
}
