/*
 * Tracks a pull gesture as a small state machine: DONE is hidden, PULL is partly shown, RELEASE is
 * fully shown, and REFRESHING is held open with a spinner. startY anchors the pull, the top
 * padding follows the pull distance minus the header height, and setState updates the text,
 * spinner and padding together.
 */
package com.eldero.android.platform.widget.pullToRefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部，供本包的列表和滚动视图共用。
 * 宿主把触摸事件交给 onTouch：在顶部向下拉时头部随手指露出，拉出整个头部后松手进入刷新状态并执行 onRelease；
 * refreshDone() 收起头部。头部靠负的 paddingTop 隐藏。
 */
class RefreshHeader extends LinearLayout {

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	private final ProgressBar progress;
	private final TextView text;
	private final int headerHeight;
	private final Runnable onRelease;
	private int state = DONE;
	/** 下拉起点，-1 表示本次手势还没有在顶部开始 */
	private float startY = -1;

	RefreshHeader(Context context, Runnable onRelease) {
		super(context);
		this.onRelease = onRelease;
		// 50 dp rounded to pixels. This is also the pull distance that switches PULL to RELEASE.
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density + 0.5f);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(progress);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setPadding(headerHeight / 5, 0, 0, 0);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, headerHeight));
		// Starting in DONE applies the negative padding, so the header begins hidden.
		setState(DONE);
	}

	boolean isRefreshing() {
		return state == REFRESHING;
	}

	boolean isPulling() {
		return state == PULL || state == RELEASE;
	}

	/** 进入刷新状态：头部完全露出并显示进度 */
	void refreshing() {
		setState(REFRESHING);
	}

	/** 刷新结束，收起头部；用户正在下拉时不打断 */
	void refreshDone() {
		if (state == REFRESHING) {
			setState(DONE);
		}
	}

	/**
	 * 处理一个触摸事件。
	 * @param canPull 宿主此刻是否允许下拉（已在顶部且允许刷新）
	 * @return true 表示该事件属于下拉手势，宿主不再向下分发
	 */
	boolean onTouch(MotionEvent ev, boolean canPull) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A pull anchors only where the host allows it; -1 means no anchor yet.
			startY = canPull ? ev.getY() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Moves during a refresh are not claimed, so the host scrolls normally.
			if (state == REFRESHING) {
				return false;
			}
			if (startY < 0) {
				// 手势中途滚到了顶部，从这里开始算
				if (canPull) {
					startY = ev.getY();
				}
				return false;
			}
			// Half the finger travel counts. Moving 120 px down from startY gives dy = 60; with a
			// 50 px header the padding becomes 10 and the state RELEASE. Moving 60 px gives dy =
			// 30, padding -20 and PULL.
			int dy = (int) (ev.getY() - startY) / RATIO;
			if (dy <= 0) {
				if (isPulling()) {
					// 推回去了，恢复普通滚动
					setState(DONE);
					// Re-anchoring here means a later downward move starts again from zero.
					startY = ev.getY();
					return true;
				}
				// Not pulling, and the host no longer allows a pull, so the anchor is dropped and
				// a new pull must start from the top.
				if (!canPull) {
					startY = -1;
				}
				return false;
			}
			setPadding(0, dy - headerHeight, 0, 0);
			setState(dy >= headerHeight ? RELEASE : PULL);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The gesture ends either way. A released pull starts the refresh and an unfinished
			// one collapses; both are claimed so the host does not pass the up event on.
			startY = -1;
			if (state == RELEASE) {
				setState(REFRESHING);
				onRelease.run();
				return true;
			}
			if (state == PULL) {
				setState(DONE);
				return true;
			}
			return false;
		}
		return false;
	}

	private void setState(int newState) {
		state = newState;
		progress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		if (state == REFRESHING) {
			text.setText("正在刷新...");
			// Zero padding shows the whole header while refreshing.
			setPadding(0, 0, 0, 0);
		} else if (state == RELEASE) {
			text.setText("松开立即刷新");
		} else {
			text.setText("下拉刷新");
			// PULL keeps the padding set by onTouch; only DONE hides the header again.
			if (state == DONE) {
				setPadding(0, -headerHeight, 0, 0);
			}
		}
	}
}
