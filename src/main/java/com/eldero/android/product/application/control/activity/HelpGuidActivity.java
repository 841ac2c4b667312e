/*
 * Pages through five bundled guide images and closes itself when the user drags past the last one.
 * onPageScrolled records the first offset of a gesture, and onPageScrollStateChanged, at idle,
 * finishes if that offset stayed zero on the last page, then resets it.
 */
package com.eldero.android.product.application.control.activity;

import android.support.v4.view.ViewPager;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.application.control.adapter.HelpGuidAdapter;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 帮助引导页，滑过最后一页时关闭
 */
@ContentView(R.layout.product_help_guid)
public class HelpGuidActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	@ViewInject(R.id.guidePages)
	private ViewPager viewPager;
	/**
	 * Pixel offset seen in the current gesture; zero means no movement since the last idle state.
	 */
	private int max = 0;

	private String[] imgUrls = { "assets://feature_guide_0.png",
			"assets://feature_guide_1.png", "assets://feature_guide_2.png",
			"assets://feature_guide_3.png", "assets://feature_guide_4.png" };

	@Override
	public void initWidget() {
		viewPager.setAdapter(new HelpGuidAdapter(this, imgUrls));
		viewPager.setOnPageChangeListener(this);
		super.initWidget();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// Example: reaching page 4 from page 3 reports nonzero offsets, so the guide stays;
			// dragging further on page 4 reports only 0, so it finishes.
			if (max == 0) {
				if (viewPager.getCurrentItem() == imgUrls.length - 1) {
					this.finish();
					return;
				}

			}
			max = 0;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		if (max == 0) {
			max = Math.max(max, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
	}
}
