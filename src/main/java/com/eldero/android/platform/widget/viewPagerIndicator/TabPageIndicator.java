/*
 * Attaches to a ViewPager as its page-change listener and builds one TextView per page inside a
 * horizontal LinearLayout. Page selections from the pager go through onPageSelected to selectTab
 * and then to the listener set by setOnPageChangeListener, which also receives scroll callbacks
 * unchanged. setViewPager needs the pager to have an adapter already, and notifyDataSetChanged
 * rebuilds the tabs after the adapter's pages change.
 */
package com.eldero.android.platform.widget.viewPagerIndicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.platform.R;

/**
 * 可横向滚动的标签栏：每页一个标签，文字取 getPageTitle，适配器实现 IconPagerAdapter 时标签左边带图标。
 * 点击标签翻到该页，翻页时选中对应标签并把它滚到中间。标签样式取主题属性 tabPageIndicatorTabStyle。
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator {

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setViewPager(ViewPager view) {
		// Setting the same pager again does nothing, so the tabs are not rebuilt.
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// The old pager stops reporting to this indicator before the new one is attached.
			viewPager.setOnPageChangeListener(null);
		}
		viewPager = view;
		// This takes the pager's single listener slot, so other code that wants page events
		// registers through setOnPageChangeListener here instead.
		viewPager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// selectTab is also called directly, so the tab updates even when the pager is already on
		// that item and reports no selection.
		viewPager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	/** 按适配器重建标签 */
	@Override
	public void notifyDataSetChanged() {
		// Rebuilt from scratch each time, so the tab at child index i always matches page i.
		tabLayout.removeAllViews();
		PagerAdapter adapter = viewPager.getAdapter();
		// Adapters without icons get text-only tabs.
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		for (int i = 0; i < adapter.getCount(); i++) {
			// The theme attribute supplies the default style, so each tab gets its look without an
			// XML layout.
			TextView tab = new TextView(getContext(), null, R.attr.tabPageIndicatorTabStyle);
			tab.setText(adapter.getPageTitle(i));
			if (iconAdapter != null) {
				// The icon goes in the left drawable slot at its intrinsic size.
				tab.setCompoundDrawablesWithIntrinsicBounds(iconAdapter.getIconResId(i), 0, 0, 0);
			}
			// Copied into a final local so each click listener keeps its own page index.
			final int index = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Reselects the pager's current page so a rebuild keeps the highlight.
		selectTab(viewPager.getCurrentItem());
		requestLayout();
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/** 选中第 index 个标签，并在布局后把它滚到中间 */
	private void selectTab(final int index) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == index);
		}
		// Posted because tab positions are known only after layout, for example right after a
		// rebuild.
		post(new Runnable() {
			@Override
			public void run() {
				View tab = tabLayout.getChildAt(index);
				// Null when index is beyond the tabs, for example when there are no pages.
				if (tab != null) {
					// Centers the tab: with a 480 px bar and a 100 px tab whose left is 600, the
					// scroll target is 600 - 190 = 410. Targets past either end are limited by the
					// scroll view.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			}
		});
	}
}
