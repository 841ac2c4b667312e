/*
 * Image page that zooms through view scale and translation rather than the image matrix. A
 * GestureDetector receives every touch: double taps toggle a 2x scale around the tapped point, and
 * scrolls pan only while zoomed, limited by clamp().
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 图片页：双击在原大小和两倍之间切换（以双击处为中心），放大时单指拖动平移，图片边缘不离开视图。
 */
class ZoomImageView extends ImageView {

	private static final float ZOOM = 2f;

	private final GestureDetector detector;

	ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture, including
				// the second tap.
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (isZoomed()) {
					setScaleX(1f);
					setScaleY(1f);
					setTranslationX(0);
					setTranslationY(0);
				} else {
					setPivotX(e.getX());
					setPivotY(e.getY());
					setScaleX(ZOOM);
					setScaleY(ZOOM);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!isZoomed()) {
					return false;
				}
				// 触摸坐标是缩放前的，移动距离乘以倍数才跟得上手指
				setTranslationX(clamp(getTranslationX() - distanceX * ZOOM, getPivotX(), getWidth()));
				setTranslationY(clamp(getTranslationY() - distanceY * ZOOM, getPivotY(), getHeight()));
				return true;
			}
		});
	}

	boolean isZoomed() {
		// Zoom state is read back from the view scale, so GalleryViewPager sees the same state the
		// detector acts on.
		return getScaleX() > 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/** 放大后视图左（上）边不超过 0、右（下）边不小于 size 时平移的范围 */
	private static float clamp(float translation, float pivot, int size) {
		// Scaled 2x about pivot p, the left edge sits at -p plus the translation. For example,
		// width 400 and pivot 100 allow translations from -300 to 100, so neither edge uncovers
		// the view.
		float max = pivot * (ZOOM - 1);
		float min = -(size - pivot) * (ZOOM - 1);
		return Math.max(min, Math.min(max, translation));
	}
}
