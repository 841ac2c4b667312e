package com.eldero.android.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 其他工具。
 */
public class OtherUtil {

	/** 两次点击间隔小于它（毫秒）视为连击 */
	private static final long FAST_CLICK_INTERVAL = 500;
	/** 预览图长边不超过它（像素） */
	private static final int MAX_PREVIEW_SIDE = 800;

	/** 上次有效点击的时间，初值保证第一次点击有效 */
	private static long lastClickTime = -FAST_CLICK_INTERVAL;

	/**
	 * 距上次点击不到 500 毫秒时返回 true（这次点击应忽略）；否则记下这次点击并返回 false
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		if (0 < interval && interval < FAST_CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 读取图片文件的尺寸，返回可直接用于 BitmapFactory.decodeFile 的选项：
	 * 按 2 的倍数缩小，使长边不超过 800 像素
	 */
	public static BitmapFactory.Options getBitmapBounds(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		while (side / sampleSize > MAX_PREVIEW_SIDE) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return options;
	}

	/**
	 * 收起软键盘（页面上没有获得焦点的控件时不做任何事）
	 */
	public void closeSoftInput(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager manager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
