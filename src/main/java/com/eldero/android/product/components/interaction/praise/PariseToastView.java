/*
 * Shows a floating view in its own window layer for a fixed time and then removes it. The
 * constructor fixes the window parameters, and setView, setDuration and setAnimation must all be
 * called before show. show adds the view to the window and posts its removal after the set
 * duration.
 */
package com.eldero.android.product.components.interaction.praise;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 点赞后浮在页面中间的提示（如“+1”）：用 WindowManager 加一层不抢焦点、不拦触摸的视图，
 * 带自己的进出动画，到时自动移除。
 */
public class PariseToastView {
	private WindowManager windowManager;
	/**
	 * One LayoutParams object is built once and passed to addView on show. Changes made after show
	 * do not affect a view that is already showing.
	 */
	private WindowManager.LayoutParams params;
	private View view;
	private int duration;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the constructor must run on
	 * a thread that has one, such as the main thread.
	 */
	private Handler handler = new Handler();

	public PariseToastView(Context context) {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.format = PixelFormat.TRANSLUCENT;
		params.gravity = Gravity.CENTER;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
	}

	public void setView(View view) {
		this.view = view;
	}

	// 显示时长，毫秒
	public void setDuration(int duration) {
		// The duration defaults to 0, in which case the removal is posted with no delay.
		this.duration = duration;
	}

	// 进出动画的样式
	public PariseToastView setAnimation(int styleId) {
		params.windowAnimations = styleId;
		// Returns this so that calls can be chained. The style is read only when show calls
		// addView.
		return this;
	}

	public void show() {
		// The view must not already be attached, so show should not be called again until the
		// earlier removal has run.
		windowManager.addView(view, params);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 页面先关掉时这一层已随窗口移除
				if (view.getWindowToken() != null) {
					windowManager.removeView(view);
				}
			}
		}, duration);
	}
}
