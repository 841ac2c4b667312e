package com.eldero.android.platform.utils.httpRequest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.eldero.android.platform.utils.Constant;

import java.io.IOException;
import java.util.Map;

/**
 * 在子线程发 HTTP 请求，结果在主线程交给 NetRequestListener：
 * 成功时 onSuccess，values 中 Constant.JSON_BACK 为服务器内容；
 * 失败时 onFail，Constant.JSON_BACK 为 Constant.BAD_NetWork（连不上服务器）或 Constant.SERVER_ERROR（服务器返回错误）。
 * requestCode 原样带回，供同一个监听者区分请求。
 */
public class NetRequestOnThread {

	public static void getRequestOnThread(String url, int requestCode, NetRequestListener listener) {
		requestOnThread(url, null, requestCode, listener);
	}

	public static void postRequestOnThread(String url, Map<String, String> params, int requestCode,
			NetRequestListener listener) {
		requestOnThread(url, params, requestCode, listener);
	}

	private static void requestOnThread(final String url, final Map<String, String> params,
			final int requestCode, final NetRequestListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					result = HttpUtil.request(url, params);
				} catch (IOException e) {
					e.printStackTrace();
					deliver(handler, listener, false, Constant.BAD_NetWork, requestCode);
					return;
				}
				if (result == null) {
					deliver(handler, listener, false, Constant.SERVER_ERROR, requestCode);
				} else {
					deliver(handler, listener, true, result, requestCode);
				}
			}
		}.start();
	}

	private static void deliver(Handler handler, final NetRequestListener listener, final boolean success,
			String jsonBack, final int requestCode) {
		final Bundle values = new Bundle();
		values.putString(Constant.JSON_BACK, jsonBack);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (success) {
					listener.onSuccess(values, requestCode);
				} else {
					listener.onFail(values, requestCode);
				}
			}
		});
	}
}
