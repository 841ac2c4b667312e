/*
 * Requests a page of pushed messages through NetRequestOnThread and acts as its own listener. On
 * success it parses the JSON with SearchParserJson and posts the list. On failure it toasts a
 * network or server error and posts REQUEST_FAIL. Every result goes to the Handler given to the
 * constructor.
 */
package com.eldero.android.product.components.base.message.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.search.model.SearchParserJson;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 推送消息列表：结果以 what INFO_LIST（obj 为 InfoListEntity 的列表）或 BaseConfig.REQUEST_FAIL
 * 发给 handler。INFO_LIST 与 SearchService.INFO_LIST 相同，搜索界面也按它判断结果。
 */
public class MessageBlf implements NetRequestListener {
	/**
	 * Serves both as the request code for the network call and as the Handler's what; it is static
	 * but not final, so an assignment changes it for every instance.
	 */
	public static int INFO_LIST = 111;
	private Activity activity;
	private Handler handler;

	public MessageBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * type 1 取最新一页；type 2 取 sendtime（已显示的最后一条的时间）之前的一页。消息不缓存，flag 为空。
	 */
	public void requestMessageList(String sendtime, int type) {
		String url = BaseRequestUrl.getInstance().getMessageUrl(sendtime, "", type);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		Message message = new Message();
		message.what = INFO_LIST;
		// Any successful response is posted as INFO_LIST; problems inside the JSON are left to
		// SearchParserJson.
		message.obj = new SearchParserJson(activity).parserInfo(values.getString(Constant.JSON_BACK));
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Other failure texts post REQUEST_FAIL without a toast.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
