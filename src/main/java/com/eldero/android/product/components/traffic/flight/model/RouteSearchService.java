/*
 * Sends a flight timetable query over the network and passes the outcome to the caller's Handler
 * as a Message. requestRouteSearch builds the URL and starts a threaded request tagged with
 * RouteSearch, and the request utility then calls onSuccess or onFail on this listener. On success
 * the JSON reply is parsed into a list of FlightSearchEntity and sent with what set to
 * RouteSearch. On failure a toast may be shown and a message with what set to
 * BaseConfig.REQUEST_FAIL is sent.
 */
package com.eldero.android.product.components.traffic.flight.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 航班时刻查询，网络请求类
 */
public class RouteSearchService implements NetRequestListener{

	private Activity activity;
	private Handler handler;
	
    /**
     * Request code sent with the request and echoed back as Message.what, so the Handler can tell
     * this reply apart; it is public and not final, so a change made anywhere alters both uses.
     */
    public static int RouteSearch=111;//航班时刻查询

	/**
	 * @param activity
	 * @param hanlder
	 */
	public RouteSearchService(Activity activity,Handler hanlder) {
		this.activity = activity;
		this.handler=hanlder;
	}

	/***
	 * 航班时刻查询
	 */
	public void requestRouteSearch(String startAddress,String endAddress,String search) {
		//拼装Url
		String url = BaseRequestUrl.getInstance().getRouteSearch(startAddress,endAddress,search);
		//开始网络请求
		Log.i("scx", "url==="+url);
		NetRequestOnThread.getRequestOnThread(url,RouteSearch, this);
	}

	@Override
	public void onSuccess(Bundle bundle, int requestCode) {
		String jsonback=bundle.getString(Constant.JSON_BACK);

		//交给Json解析类--RouteSearchParserJson
		RouteSearchParserJson routeSearchParserJson=new RouteSearchParserJson(activity);
		// A message is sent even when requestCode does not match; its what then stays 0 and obj
		// stays null.
		Message msg=new Message();

		//解析成功更新UI
		if(requestCode==RouteSearch){    //航班时刻查询


			ArrayList<FlightSearchEntity> ArrayFlightSearchEntity=new ArrayList<FlightSearchEntity>();
			ArrayFlightSearchEntity=routeSearchParserJson.parserRouteSearch(jsonback);
			msg.what=RouteSearch;    //解析成功返回一个页面更新的ArrayList
			msg.obj=ArrayFlightSearchEntity;

		}
		handler.sendMessage(msg);
	}

	
	@Override
	public void onFail(Bundle bundle, int requestCode) {
		String jsonback=bundle.getString(Constant.JSON_BACK);
		// Only these two known marker strings show a toast; any other failure text just sends the
		// fail message.
		if(Constant.BAD_NetWork.equals(jsonback)){        //判断network相应的字段
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		}else if(Constant.SERVER_ERROR.equals(jsonback)  ){   //判断Server端的相应字段
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message msg=new Message();
		msg.what=BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
		
	}

}
