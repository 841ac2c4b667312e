/*
 * Fetches vehicle types and reports them to the caller's Handler. On success the reply is parsed
 * into CarSearchEntity objects carrying car and id and sent with what 123. On failure a toast is
 * shown for bad network or server error, and REQUEST_FAIL is sent. The request and reply are
 * matched by the private code CARTYPE.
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

public class Wzcx_CarType_Service {

	private Context context; //上下文
	private Handler handler; //处理器
	
	/**
	 * Describtion:获取车类型的信息
	 */
	private static int CARTYPE = 111;
	public static ArrayList<CarSearchEntity> arrayList = new ArrayList<CarSearchEntity>(); //车辆类型集合

	/**
	 * Describtion:初始化
	 */
	public Wzcx_CarType_Service(Context context, Handler handler){
		this.handler=handler;
		this.context=context;
	}

	/**
	 * Describtion:获取车类型的信息
	 */
	public void getCarType() {
		String url = BaseRequestUrl.requestUrl;
		System.out.println("-------url车辆类型接口------->" + url);
		NetRequestOnThread.getRequestOnThread(url, CARTYPE,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonDate = values.getString(Constant.JSON_BACK);
						if (requestCode == CARTYPE) { 
							Wzcx_ParserCarType parser = new Wzcx_ParserCarType();
							parser.parsercartype(jsonDate);
							// Each parse call builds a new list; the one sent is from this call. A
							// reply without "result" or with bad JSON yields an empty or partial
							// list that is still sent as what 123.
							ArrayList<CarSearchEntity> cslist = parser
									.parsercartype(jsonDate);
							Message message = new Message();
							message.what = 123;
							message.obj = cslist;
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

						// REQUEST_FAIL is sent even when the failure text matched neither known
						// code and no toast was shown.
						Message message = new Message();
						message.what = BaseConfig.REQUEST_FAIL;
						handler.sendMessage(message);
					}
				});
	}
}
