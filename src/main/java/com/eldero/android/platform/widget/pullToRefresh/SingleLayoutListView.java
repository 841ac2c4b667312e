/*
 * Combines the shared RefreshHeader with a load-more footer built in code. Touches go to the
 * header first, and a pull is allowed only when refreshing is enabled, no load is running and the
 * list is at the top. loadMore refuses to run during a refresh, so the two never overlap. The
 * footer's text and spinner follow canLoadMore, loading and loadFailed through updateFooter, which
 * every path that changes them calls.
 */
package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 可下拉刷新、可加载更多的列表。
 * 刷新头部是第 0 个 header（数据行从调用方自己的 header 之后开始），加载更多是最后的 footer。
 * 下拉松手回调 OnRefreshListener，直到 onRefreshComplete；有数据行时滚到最后一行（autoLoadMore）或点击 footer
 * 回调 OnLoadMoreListener，直到 onLoadMoreComplete。刷新和加载更多不会同时进行。
 */
public class SingleLayoutListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final RefreshHeader header;
	/** footer 的外层；隐藏时只隐藏里面的 footerRow，外层高度随之为 0 */
	private final LinearLayout footer;
	private final LinearLayout footerRow;
	private final ProgressBar footerProgress;
	private final TextView footerText;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	/**
	 * canRefresh, canLoadMore and autoLoadMore all start false, so the list neither pulls nor
	 * loads more until the caller enables them.
	 */
	private boolean canRefresh;
	private boolean canLoadMore;
	private boolean autoLoadMore;
	private boolean moveToFirstItemAfterRefresh;
	private boolean doRefreshOnUIChanged;
	private boolean loadFailed;
	/**
	 * True from loadMore until onLoadMoreComplete. It blocks further loads, new pulls and the
	 * refresh when the window is shown.
	 */
	private boolean loading;

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new RefreshHeader(context, new Runnable() {
			@Override
			public void run() {
				refreshListener.onRefresh();
			}
		});
		addHeaderView(header, null, false);

		// 50 dp in pixels, the same height as the refresh header's text row.
		int rowHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		footer = new LinearLayout(context);
		footerRow = new LinearLayout(context);
		footerRow.setGravity(Gravity.CENTER);
		footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		footerRow.addView(footerProgress);
		footerText = new TextView(context);
		footerText.setGravity(Gravity.CENTER);
		footerText.setPadding(rowHeight / 5, 0, 0, 0);
		footerRow.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, rowHeight));
		footer.addView(footerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 点击 footer 加载更多；失败后也靠点击重试
		footerRow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the failure lets automatic loading on scroll work again after a retry.
				loadFailed = false;
				loadMore();
			}
		});
		// Added as a non-selectable footer, so it takes the last position and counts in
		// getFooterViewsCount.
		addFooterView(footer, null, false);
		// Applies the initial state: canLoadMore is false, so the footer row starts hidden.
		updateFooter();

		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 用户滑到最后一行（footer）停下时自动加载；失败后等用户点击重试
				if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && !loadFailed
						&& getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		updateFooter();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	/** 刷新完成后是否回到第一行 */
	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/** 界面重新显示时是否自动刷新 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		this.doRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	/** 上次加载更多是否失败；失败时 footer 提示点击重试，并停止自动加载 */
	public void setLoadFailed(boolean loadFailed) {
		this.loadFailed = loadFailed;
		updateFooter();
	}

	/** 只把头部置为刷新状态（不回调 onRefresh），用于调用方自己发起的首次加载 */
	public void goRefresh() {
		header.refreshing();
	}

	public void onRefreshComplete() {
		// Acts only when a refresh is showing; completing with no refresh running leaves the
		// scroll position alone.
		if (header.isRefreshing()) {
			header.refreshDone();
			if (moveToFirstItemAfterRefresh) {
				setSelection(0);
			}
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
		updateFooter();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean wasPulling = header.isPulling();
		// A pull is allowed only if refreshing is enabled, no load-more is running and the list is
		// at the top.
		if (header.onTouch(ev, canRefresh && !loading && isAtTop())) {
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

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Fires when the window becomes visible again. The header enters refreshing first, so the
		// listener runs with the header open.
		if (doRefreshOnUIChanged && visibility == VISIBLE && canRefresh && !loading && !header.isRefreshing()) {
			header.refreshing();
			refreshListener.onRefresh();
		}
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
	}

	/** 已有数据行时才加载更多（空列表没有可接续的一页） */
	private void loadMore() {
		// Data rows exist only if the count exceeds headers plus footers. With the refresh header,
		// one caller header and the footer, a count of 3 means no rows.
		boolean hasRows = getCount() > getHeaderViewsCount() + getFooterViewsCount();
		if (!canLoadMore || loading || header.isRefreshing() || !hasRows) {
			return;
		}
		// Set before the callback, so a listener that finishes at once and calls
		// onLoadMoreComplete leaves loading false.
		loading = true;
		updateFooter();
		loadMoreListener.onLoadMore();
	}

	private void updateFooter() {
		footerRow.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		// Loading takes priority over failure, so a retry shows the loading text even while
		// loadFailed is still set.
		footerText.setText(loading ? "正在加载..." : loadFailed ? "加载失败，点击重试" : "点击加载更多");
	}
}
