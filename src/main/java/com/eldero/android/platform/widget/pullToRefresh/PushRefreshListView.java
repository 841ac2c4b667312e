/*
 * ListView that passes each touch first to a RefreshHeader added as a non-selectable header. When
 * the header claims an event the list never sees it; otherwise normal scrolling proceeds. The
 * header may start a pull only while the first row is fully at the top.
 */
package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可下拉刷新的列表：刷新头部是第 0 个 header，在顶部下拉并松手后回调 OnRefreshListener，
 * 直到 onRefreshComplete 收起头部。
 */
public class PushRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private final RefreshHeader header;
	private OnRefreshListener refreshListener;

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new RefreshHeader(context, new Runnable() {
			@Override
			public void run() {
				refreshListener.onRefresh();
			}
		});
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		header.refreshDone();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Read before onTouch changes the state, so the cancel is sent once, on the event that
		// starts the pull.
		boolean wasPulling = header.isPulling();
		// At top means position 0 is the first visible item and its top has not scrolled above the
		// list padding. An empty list counts as at top.
		boolean atTop = getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
		if (header.onTouch(ev, atTop)) {
			if (!wasPulling) {
				// 下拉开始，列表已收到的按下事件就此取消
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
