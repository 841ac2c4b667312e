/*
 * Base for the image pager adapters. Subclasses create one page per entry of resources, and this
 * class removes pages on destroy and tracks the primary page. setPrimaryItem records that page's
 * view for GalleryViewPager's zoom check and reports a position only when it differs from the last
 * one reported.
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 图片浏览的适配器基类：一页一张图（resources 里每项一张），当前页变化时回调 OnItemChangeListener。
 */
public abstract class BasePagerAdapter extends PagerAdapter {

	public interface OnItemChangeListener {
		void onItemChange(int currentPosition);
	}

	protected final Context context;
	protected final List<String> resources;
	/** 当前页的视图，GalleryViewPager 据此判断图片是否放大 */
	View currentView;
	/**
	 * Starts at -1 so the first primary page, position 0 included, is reported.
	 */
	private int currentPosition = -1;
	private OnItemChangeListener onItemChangeListener;

	public BasePagerAdapter(Context context, List<String> resources) {
		this.context = context;
		this.resources = resources;
	}

	public void setOnItemChangeListener(OnItemChangeListener listener) {
		onItemChangeListener = listener;
	}

	@Override
	public int getCount() {
		return resources.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because subclasses return the page view itself from instantiateItem as the page
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		currentView = (View) object;
		// ViewPager may call setPrimaryItem repeatedly for the same page; this check keeps
		// onItemChange to one call per change.
		if (position != currentPosition) {
			currentPosition = position;
			if (onItemChangeListener != null) {
				onItemChangeListener.onItemChange(position);
			}
		}
	}
}
