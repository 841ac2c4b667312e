/*
 * Keeps one shared Toast for the whole app: the first call builds it from the application context,
 * and each later call only changes its text and shows it again.
 */
package com.eldero.android.platform.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 全应用共用一个短提示：新的提示替换还在显示的旧提示，不会排队。
 */
public class MyToast {

	private static MyToast instance = new MyToast();

	private Toast toast;

	private MyToast() {
	}

	public static MyToast getInstance() {
		return instance;
	}

	public void showToast(String text, Context context) {
		if (toast == null) {
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
