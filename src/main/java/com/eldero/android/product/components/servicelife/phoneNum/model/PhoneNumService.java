/*
 * Fetches the phone-number grid, list and detail data and hands the parsed results to the caller's
 * Handler. Each request method tags its URL with a request code and registers this object as the
 * listener, so the reply returns to onSuccess or onFail with the same code. onSuccess picks the
 * parser by that code and posts a Message whose what is the code and whose obj is the result;
 * onFail posts REQUEST_FAIL with no payload.
 */
package com.eldero.android.product.components.servicelife.phoneNum.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import java.util.ArrayList;

/**
 *公共咨询电话信息
 *
 */
public class PhoneNumService implements NetRequestListener{
	/**
	 * Sole channel back to the screen; messages are handled on this Handler's looper thread.
	 */
	private Handler handler;
	/**
	 * Sent with each request and echoed back as message.what, so the three values must stay
	 * distinct from each other and from BaseConfig.REQUEST_FAIL.
	 */
	public static int REQUEST_GRID = 123;
	public static int REQUEST_LIST = 124;
	public static int REQUEST_DETAILLIST = 125;
	
	public PhoneNumService(Handler handler){
		this.handler = handler;
	}
	public void requestNumGrid(){
		String url = BaseRequestUrl.getInstance().getPhoneGridUrl();
		NetRequestOnThread.getRequestOnThread(url, REQUEST_GRID, PhoneNumService.this);
	}
	
	public void requestNumList(){
		String url = BaseRequestUrl.getInstance().getPhoneListUrl();
		NetRequestOnThread.getRequestOnThread(url, REQUEST_LIST, PhoneNumService.this);
	}
	
	public void requestDetailList(){
		String url = BaseRequestUrl.getInstance().getPhoneDetailListUrl();
		NetRequestOnThread.getRequestOnThread(url, REQUEST_DETAILLIST, PhoneNumService.this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		PhoneNumParserJson parserJson = new PhoneNumParserJson();
		Message message = new Message();
		// For example, code 124 runs parserListArray, and the handler receives what 124 with an
		// ArrayList of PhoneNumListEntity in obj to cast.
		if (requestCode == REQUEST_GRID) {
			ArrayList<PhoneNumGridEntity> gridentitylist = parserJson.parserGridArray(jsonBack);
			message.what = REQUEST_GRID;
			message.obj = gridentitylist;
		}
		else if(requestCode == REQUEST_LIST){
			ArrayList<PhoneNumListEntity> listentitylist = parserJson.parserListArray(jsonBack);
			message.what = REQUEST_LIST;
			message.obj = listentitylist;
		}
		else if(requestCode == REQUEST_DETAILLIST){
			PhoneNumDetailListEntity detaillistentity = parserJson.parserDetailListArray(jsonBack);
			message.what = REQUEST_DETAILLIST;
			message.obj = detaillistentity;
		}
		// An unrecognised code still sends a message, with what 0 and obj null.
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if(Constant.BAD_NetWork.equals(jsonBack)){
			
		}else if(Constant.SERVER_ERROR.equals(jsonBack)){
			
		}
		// A failure still sends a message, so the screen's refresh completes.
		Message message = new Message();
		// The message carries no request code, so the handler cannot tell which of the three
		// requests failed.
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
