package com.eldero.android.platform.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 自动轮播的 ViewPager：startAutoScroll 后每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停，抬起后重新计时。
 */
public class AutoScrollViewPager extends ViewPager {

	/** 边界模式：在第一页向右拖或在最后一页向左拖时，跳到另一端 */
	private static final int SLIDE_BORDER_CYCLE = 1;

	private final Handler handler = new Handler();
	private final int touchSlop;
	private long interval = 2000;
	private boolean autoScroll;
	private int slideBorderMode;
	private float downX;
	private int downItem;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				if (next >= adapter.getCount()) {
					setCurrentItem(0, false);
				} else {
					setCurrentItem(next, true);
				}
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 轮播间隔，毫秒 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		handler.removeCallbacks(scrollTask);
		handler.postDelayed(scrollTask, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeCallbacks(scrollTask);
	}

	/** 1：在首尾页继续向外拖动时跳到另一端；其它值：不处理 */
	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction() & MotionEvent.ACTION_MASK;
		if (action == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downItem = getCurrentItem();
			handler.removeCallbacks(scrollTask);
		}
		boolean handled = super.dispatchTouchEvent(ev);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			PagerAdapter adapter = getAdapter();
			if (slideBorderMode == SLIDE_BORDER_CYCLE && adapter != null && getCurrentItem() == downItem) {
				int last = adapter.getCount() - 1;
				float dx = ev.getX() - downX;
				if (downItem == 0 && dx > touchSlop) {
					setCurrentItem(last, false);
				} else if (downItem == last && dx < -touchSlop) {
					setCurrentItem(0, false);
				}
			}
			if (autoScroll) {
				handler.removeCallbacks(scrollTask);
				handler.postDelayed(scrollTask, interval);
			}
		}
		return handled;
	}
}
