/*
 * Sends the fund query for an account and password through NetRequestOnThread, passes the JSON
 * reply to PublicFundsParser.parseFunds, and reports the outcome as a Message what code on the
 * caller's Handler. The message carries no data. On 111 the parsed entity is left in the static
 * PublicFundsParser.funds, and on 444 the server's error is left in PublicFundsParser.errorCode
 * and errorMsg.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONException;

/**
 * Class Note：缴费查询公积金查询
 */
public class PublicFundsBlf {
	private Handler handler;
	
	/**
	 * Results go to this handler as what codes: 111 parsed, 444 the server returned an error, 0
	 * parse or network failure.
	 */
	public PublicFundsBlf(Handler handler){
		this.handler = handler;
	}

	/****************************************************************************************************
	 ************************************公积金查询请求业务************************************************
	****************************************************************************************************/
	public void requestFundsInfoTask(String account, String password) {
		String strUrl = BaseRequestUrl.getInstance().getUrlFunds(account, password);
		// Request code 110 is handed back to both callbacks, which ignore it.
		NetRequestOnThread.getRequestOnThread(strUrl, 110, new NetRequestListener() {
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					// parseFunds also returns false for the reply text "outime", so that case is
					// reported as 444 rather than 0.
					if(PublicFundsParser.parseFunds(jsonBack)){
						Message message = new Message();
						message.what = 111;
						handler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = 444;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}

			public void onFail(Bundle values, int requestCode) {
				// A network failure is reported as code 0, with no fallback data.
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}
}
