/*
 * Fetches airport data for a spelling argument and delivers it to the screen through the Handler
 * it was built with. requestAirport builds the URL with BaseRequestUrl and starts the request with
 * this object as listener. onSuccess parses the JSON with AirportParserJson and posts the list.
 * onFail shows a toast for a bad network or a server error and posts BaseConfig.REQUEST_FAIL. The
 * handler tells the two outcomes apart by msg.what.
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

public class AirportService implements NetRequestListener{
	private Handler handler;// 刷新界面
	private Activity activity;
	/**
	 * Request type sent along with the request and used as msg.what for a successful result.
	 */
	public static int Airport = 111;
	
	public AirportService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	public void requestAirport(String airlinespell) {		
		String urlStr = BaseRequestUrl.getInstance().getAirportContent(airlinespell);
		// The result does not come back as a return value; it arrives through onSuccess or onFail
		// on this listener.
		NetRequestOnThread.getRequestOnThread(urlStr, Airport, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int is_Type) {
		String resultStr = values.getString(Constant.JSON_BACK);
		
		AirportParserJson AirportParserJson = new AirportParserJson(activity);
		Message msg = new Message();
		// When is_Type differs, the message is still sent, but with what 0 and no obj.
		if (is_Type == Airport) {			
			ArrayList<AirportEntity> airportlist = new ArrayList<AirportEntity>();
			airportlist = AirportParserJson.parserAirport(resultStr);
			msg.what = Airport;
			msg.obj =airportlist;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int is_Type) {
		String resultStr = values.getString(Constant.JSON_BACK);
		// Any other failure text shows no toast, but the failure message below is still sent.
		if (Constant.BAD_NetWork.equals(resultStr)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(resultStr)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		// 这里请根据自己的需要进行是否要刷新页面，这里要注意BaseConfig.REQUEST_FAIL判断一下
		Message msg = new Message();
		msg.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msg);
	}
}
