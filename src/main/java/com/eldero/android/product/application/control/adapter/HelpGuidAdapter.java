/*
 * Supplies a ViewPager with one full-screen ImageView per entry in imgUrls, starting the network
 * image load as each page is created and detaching the view when the pager drops the page. The
 * page count is the array length, so an empty array shows no pages.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.ImageLoadUtil;

/**
 * 帮助引导页的图片页，每页一张整屏图片
 */
public class HelpGuidAdapter extends PagerAdapter {

	private Activity activity;
	private String[] imgUrls;

	public HelpGuidAdapter(Activity activity, String[] imgUrls) {
		this.activity = activity;
		this.imgUrls = imgUrls;
	}

	@Override
	public int getCount() {
		return imgUrls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so a page matches its key
		// only by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoadUtil.loadNetImage(imgUrls[position], imageView, null);
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
