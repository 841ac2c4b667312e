/*
 * Loads the city list and passes it to the screen's Handler. requestCityList asks BaseRequestUrl
 * for the URL and starts the request with CITY_LIST as the type and this object as listener.
 * onSuccess parses the body with CityParserJson and posts the list under CITY_LIST. onFail shows a
 * toast when the body matches the bad-network or server-error constant, and it posts
 * BaseConfig.REQUEST_FAIL in every case.
 */
package com.eldero.android.product.components.traffic.flight.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class CityService implements NetRequestListener{
	private Handler handler;// 刷新界面
	private Activity activity;
	/**
	 * Request type that onSuccess checks and also sends as msg.what with the city list.
	 */
	public static int CITY_LIST = 111;
	
	public CityService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	public void requestCityList() {		
		String urlStr = BaseRequestUrl.getInstance().getCityList();
		NetRequestOnThread.getRequestOnThread(urlStr, CITY_LIST, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int is_Type) {
		// The response body is read from the bundle under Constant.JSON_BACK.
		String resultStr = values.getString(Constant.JSON_BACK);
		
		CityParserJson cityParserJson = new CityParserJson(activity);
		Message msg = new Message();
		// A callback with another type still posts a message, with what 0 and obj null.
		if (is_Type == CITY_LIST) {			
			ArrayList<CityEntity> citylist = new ArrayList<CityEntity>();
			citylist = cityParserJson.parserCity(resultStr);
			msg.what = CITY_LIST;
			msg.obj =citylist;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int is_Type) {
		String resultStr = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(resultStr)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(resultStr)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		// 这里请根据自己的需要进行是否要刷新页面，这里要注意BaseConfig.REQUEST_FAIL判断一下
		Message msg = new Message();
		// Sent for every failure, whether or not a toast was shown.
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
