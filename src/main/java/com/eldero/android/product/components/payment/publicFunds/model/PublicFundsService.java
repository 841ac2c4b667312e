/*
 * Runs the same fund query as PublicFundsBlf, with the reply going through
 * PublicFundsParser.parseFunds. The caller's Handler receives what 111 when an entity was parsed
 * and left in PublicFundsParser.funds. It receives 444 when parsing returned false (a server error
 * or the "outime" reply), and 0 on malformed JSON.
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
 * Class Note：公积金缴费业务处理类
 */
public class PublicFundsService {
	private Handler handler;
	
	/**
	 * Every result of requestFundsInfoTask is sent to this handler, and each callback calls
	 * sendMessage on it, so it must not be null.
	 */
	public PublicFundsService(Handler handler){
		this.handler = handler;
	}

	/****************************************************************************************************
	 ************************************公积金查询请求业务************************************************
	 ****************************************************************************************************/
	public void requestFundsInfoTask(String account, String password) {
		String strUrl = BaseRequestUrl.getInstance().getUrlFunds(account, password);
		NetRequestOnThread.getRequestOnThread(strUrl, 110, new NetRequestListener() {
			public void onSuccess(Bundle values, int requestCode) {
				String jsonBack = values.getString(Constant.JSON_BACK);
				try {
					// The parser's results are static and shared with PublicFundsBlf, so
					// overlapping requests from either class can overwrite the same fields.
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

			// As in PublicFundsBlf, a network failure is reported as code 0 with no fallback
			// data.
			public void onFail(Bundle values, int requestCode) {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
		});
	}
}
