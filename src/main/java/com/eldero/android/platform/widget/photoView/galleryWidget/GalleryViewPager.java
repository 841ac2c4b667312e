/*
 * ViewPager that stops intercepting touches while the adapter's current page is a zoomed
 * ZoomImageView, so drags reach the image for panning instead of turning the page.
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 图片浏览用的 ViewPager：当前图片放大时，拖动交给图片平移，不翻页。
 */
public class GalleryViewPager extends ViewPager {

	public GalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getAdapter() instanceof BasePagerAdapter) {
			View current = ((BasePagerAdapter) getAdapter()).currentView;
			// Returning false leaves the gesture to the child. Any other adapter, or a page that
			// is not zoomed, keeps normal paging.
			if (current instanceof ZoomImageView && ((ZoomImageView) current).isZoomed()) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
