/*
 * Builds each banner page on demand as a center-cropped ImageView and removes it when the pager
 * discards it; the view itself serves as the page key.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

/**
 * 轮播图适配器：每页一张信息的图片（imageurl 中的第一张）。多于一张时页数为张数的 1000 倍，
 * 调用方从中间开始，左右都能一直翻下去，第 position 页显示第 position % size 张。
 */
public class InfolistBannerAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<InfoListEntity> bannerList;

	public InfolistBannerAdapter(Activity activity, ArrayList<InfoListEntity> bannerList) {
		this.activity = activity;
		this.bannerList = bannerList;
	}

	@Override
	public int getCount() {
		// A single item returns 1, so one picture does not scroll. An empty list returns 0, so
		// instantiateItem is never asked for a page and never takes a modulo by zero.
		return bannerList.size() > 1 ? bannerList.size() * 1000 : bannerList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The view is attached before the image load starts, so a null or empty URL still leaves a
		// blank page in place.
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		String imageurl = bannerList.get(position % bannerList.size()).getImageurl();
		if (imageurl != null && !"".equals(imageurl)) {
			// Only the first of several comma-separated URLs is shown.
			ImageLoadUtil.loadNetImage(imageurl.split(",")[0], imageView, null);
		}
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
