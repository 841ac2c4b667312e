/*
 * Sends a search request through NetRequestOnThread and reports the result to the caller's
 * Handler. Success parses the body with SearchParserJson and posts the list with what set to
 * INFO_LIST. Failure may show a toast and then posts BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.components.base.search.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class SearchService implements NetRequestListener {
	public static int INFO_LIST = 111;
	private Handler handler;
	private Activity activity;
	public SearchService(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * The request code INFO_LIST comes back in the callbacks, and onSuccess uses it to recognize
	 * this reply.
	 */
	public void requestInfoList(String keyword, String resourceid,int nowpage){
		String url = BaseRequestUrl.getInstance().getSearchInfoUrl(keyword,resourceid, nowpage);
		NetRequestOnThread.getRequestOnThread(url, INFO_LIST, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The parser is given the activity so it can show a server error message as a toast.
		SearchParserJson searchParserJson = new SearchParserJson(activity);
		Message message = new Message();
		if(requestCode == INFO_LIST){
			ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
			list = searchParserJson.parserInfo(jsonBack);
			message.what = INFO_LIST;
			message.obj = list;
		}
		// Posting through the Handler makes the fragment read the result on the Handler's own
		// thread, not inside this callback.
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Only the bad-network and server-error markers show a toast; any other failure body is
		// silent, but a failure message is still posted.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if(Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast("未能检索到任何信息", activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
