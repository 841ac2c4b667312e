/*
 * Requests the same account history as AccountQueryBlf and reports to the caller's Handler with
 * 111, 444 or 0, but a failed network request sends 0 instead of parsing fixed data. After 111 the
 * rows are in AccountQueryParser.pfalist; after 444 the parser's error fields hold the details.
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
 * 公积金账户查询网络请求类
 */
public class AccountQueryService {

	/**
	 * Each callback below posts one message to this handler.
	 */
	private Handler handler;
	
	public AccountQueryService(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 查询公积金账户流水
	 * @param account
	 * @param pfa_id
	 * @param max_id
	 */
	public void requestPFAInfoTask( String account, String pfa_id, String max_id) {
		
		// Built from the account, account id and max id.
		String strUrl = BaseRequestUrl.getInstance().getUrlPFA(account,pfa_id,max_id);
		//消息码：111 解析成功，444 服务端返回错误，0 请求或解析失败
		NetRequestOnThread.getRequestOnThread(strUrl, 110, new NetRequestListener() {

					@Override
		    		public void onSuccess(Bundle values,int requestCode) {
						String jsonBack = values.getString(Constant.JSON_BACK);						
						
						try {
							// false here means the server returned an error object or the timeout
							// marker.
							if (AccountQueryParser.parsePFA(jsonBack)) {

								Message message = new Message();
								message.what = 111;
								handler.sendMessage(message);
								
							}else {
								
								Message message = new Message();
								message.what = 444;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							// Parse failures and network failures share code 0, so the handler
							// cannot tell them apart.
							e.printStackTrace();
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}
					};

					@Override
		    		public void onFail(Bundle values,int requestCode) {
						//请求联网失败
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					};

				});
	}
}
