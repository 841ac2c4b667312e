/*
 * Runs a flight search for a name and date and hands the result to the screen's Handler.
 * requestFlightSearch builds the URL with BaseRequestUrl and starts the request with FlightSearch
 * as the type and this object as listener. onSuccess parses the body with FlightSearchParserJson
 * and posts the list under FlightSearch. onFail shows a toast for a bad network or server error
 * and then posts BaseConfig.REQUEST_FAIL.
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

public class FlightSearchService implements NetRequestListener{
	private Handler handler;// 刷新界面
	private Activity activity;
	/**
	 * Request type sent with the request and reused as msg.what for a successful result.
	 */
	public static int FlightSearch = 111;
	
	public FlightSearchService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * airlinename and airlinedate go straight into the URL; the answer comes back through
	 * onSuccess or onFail, not as a return value.
	 */
	public void requestFlightSearch(String airlinename,String airlinedate) {		
		String urlStr = BaseRequestUrl.getInstance().getFlightSearch(airlinename,airlinedate);
		NetRequestOnThread.getRequestOnThread(urlStr, FlightSearch, this);
	}
	
	@Override
	public void onSuccess(Bundle values, int is_Type) {
		String resultStr = values.getString(Constant.JSON_BACK);
		
		FlightSearchParserJson FlightSearchParserJson = new FlightSearchParserJson(activity);
		Message msg = new Message();
		// A callback of another type still sends a message, with what 0 and no list attached.
		if (is_Type == FlightSearch) {			
			ArrayList<FlightSearchEntity> hangbanSearchlist = new ArrayList<FlightSearchEntity>();
			hangbanSearchlist = FlightSearchParserJson.parserFlightSearch(resultStr);
			msg.what = FlightSearch;
			msg.obj =hangbanSearchlist;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onFail(Bundle values, int is_Type) {
		String resultStr = values.getString(Constant.JSON_BACK);
		// Any other failure text skips the toast, yet the failure message below is still posted.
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
