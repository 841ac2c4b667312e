/*
 * Fetches the city list and reports it to the caller's Handler. NetRequestOnThread runs the
 * request with code CITYSELECT. On success the JSON is parsed into city entities and sent with
 * what 456. On failure a toast is shown for bad network or server error, and REQUEST_FAIL is sent.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.model;

import android.content.Context;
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

public class WzcxCityChangerService {

	private Context context; //上下文
	private Handler handler; //处理器

	/**
	 * Describtion:获取所有城市的信息
	 */
	private static int CITYSELECT = 222;

	/**
	 * Describtion:初始化
	 */
	public WzcxCityChangerService(Context context, Handler handler){
		this.handler = handler;
		this.context = context;
	}

	public void getCityType() {
		String url = BaseRequestUrl.getcity_requestUrl;
		System.out.println("-------城市选择接口------->" + url);
		NetRequestOnThread.getRequestOnThread(url, CITYSELECT,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonDate = values.getString(Constant.JSON_BACK);
						// Only a reply tagged CITYSELECT is parsed; a reply with any other code
						// sends no message at all.
						if (requestCode == CITYSELECT) { //解析城市信息
							Wzcx_ParserCitySelect parser = new Wzcx_ParserCitySelect();
							// The parser catches JSON errors and returns an empty list when
							// "result" is missing, so such replies reach the handler as what 456
							// with an empty or partial list, not as REQUEST_FAIL.
							ArrayList<Wzcx_CityEntity> list = parser
									.parsercartype(jsonDate);
							Message message = new Message();
							message.what = 456;
							message.obj = list;
							handler.sendMessage(message);
						}
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						String jsonBack = values.getString(Constant.JSON_BACK);
						if (Constant.BAD_NetWork.equals(jsonBack)) {
							MyToast.getInstance().showToast(
									context.getString(R.string.bad_net),
									context);
						} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
							MyToast.getInstance().showToast(
									context.getString(R.string.server_error),
									context);
						}

						// REQUEST_FAIL is sent for every failure, including replies matching
						// neither known code, which show no toast.
						Message message = new Message();
						message.what = BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
					}
				});
	}
}
