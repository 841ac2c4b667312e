/*
 * ScrollView holding one vertical LinearLayout whose first child is a RefreshHeader, with content
 * from addChild placed below it. Every touch goes to the header first, with scrollY == 0 as the
 * pull condition. Events the header claims are not passed to the scroll view, and the first
 * claimed event of a pull sends a cancel so the content drops its pressed state.
 */
package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 可下拉刷新的滚动视图。内容用 addChild 放进内部的竖直布局，刷新头部在最上面；
 * 滚到顶部时下拉并松手回调 OnRefreshListener，直到 onRefreshComplete 收起头部。
 */
public class PushRefreshScrollView extends ScrollView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final RefreshHeader header;
	private final LinearLayout container;
	private OnRefreshListener refreshListener;

	public PushRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		header = new RefreshHeader(context, new Runnable() {
			@Override
			public void run() {
				// Runs after the header has already switched to the refreshing state.
				refreshListener.onRefresh();
			}
		});
		container.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// A ScrollView takes a single child, so the header and all content must live in this
		// container rather than be added directly.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 把内容加在刷新头部下面 */
	public void addChild(View child) {
		container.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		header.refreshDone();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Read before onTouch changes the state, so only the event that starts the pull triggers
		// the cancel.
		boolean wasPulling = header.isPulling();
		// Pulling is allowed only while the view is scrolled fully to the top.
		if (header.onTouch(ev, getScrollY() == 0)) {
			if (!wasPulling) {
				// 下拉开始，内容已收到的按下事件就此取消
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
}
