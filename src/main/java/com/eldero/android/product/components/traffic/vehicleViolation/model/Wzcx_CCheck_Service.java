/*
 * Queries violation records for a city, plate, engine number and class number, with the URL built
 * by BaseRequestUrl. On success the raw JSON goes to Wzcx_ParserCheck, which posts the records
 * with what 124 or posts REQUEST_FAIL itself. On failure a toast is shown for bad network or
 * server error and REQUEST_FAIL is sent.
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

public class Wzcx_CCheck_Service {
	
	/**
	 * CHECK shares the value 222 with the city request code; each listener compares the reply code
	 * only against its own constant.
	 */
	public static int CHECK=222; //解析查询结果Integer
	private Context context; //上下文
	private Handler handler; //处理器
	
	/**
	 * 
	 * @function:构造函数初始化,传入参数
	 *@param context
	 *@param handler
	 */
	public Wzcx_CCheck_Service(Context context,Handler handler){
		this.context=context;
		this.handler=handler;
	}

	/**
	 * This constructor leaves context and handler null, while every reply path of CheckService
	 * sends to the handler.
	 */
	public Wzcx_CCheck_Service() {
	}
	
	public void CheckService(String city,String hphm,String engineno,String classano){
		String url=BaseRequestUrl.getInstance().getCarBreakSearch(city, hphm, engineno, classano);
		System.out.println("-------请求查询接口------->"+url);
		NetRequestOnThread.getRequestOnThread(url, CHECK, new NetRequestListener() {

			@Override
			public void onSuccess(Bundle values,int requestcode) {
				String jsondate=values.getString(Constant.JSON_BACK);
				// A reply with any other code is ignored and nothing is posted to the handler.
				if(requestcode==CHECK){
					// The parser sends REQUEST_FAIL when the JSON is unparseable or has no "result".
					Wzcx_ParserCheck wzcx_ParserCheck=new Wzcx_ParserCheck(handler);
					wzcx_ParserCheck.parsercartype(jsondate);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				String jsonBack = values
						.getString(Constant.JSON_BACK);
				if (Constant.BAD_NetWork.equals(jsonBack)) {
					MyToast.getInstance().showToast(
							context.getString(R.string.bad_net),
							context);
				} else if (Constant.SERVER_ERROR
						.equals(jsonBack)) {
					MyToast.getInstance().showToast(
							context.getString(R.string.server_error),
							context);
				}

				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		});
	}

}
