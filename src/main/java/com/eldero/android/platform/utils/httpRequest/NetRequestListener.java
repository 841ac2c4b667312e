package com.eldero.android.platform.utils.httpRequest;

import android.os.Bundle;

/**
 * NetRequestOnThread 的回调，在主线程调用。
 * values 中 Constant.JSON_BACK 为服务器返回的内容；失败时为 Constant.BAD_NetWork（连不上服务器）
 * 或 Constant.SERVER_ERROR（服务器返回错误）。requestCode 为发起请求时传入的值。
 */
public interface NetRequestListener {

	void onSuccess(Bundle values, int requestCode);

	void onFail(Bundle values, int requestCode);
}
