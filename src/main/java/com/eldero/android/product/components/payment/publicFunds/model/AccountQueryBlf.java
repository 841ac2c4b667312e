/*
 * Requests an account's transaction history for an account number, account id and max id, and
 * reports the outcome to the caller's Handler as a message code. On a reply,
 * AccountQueryParser.parsePFA fills its static list or error fields, and the code tells the
 * handler which one to read. When the request fails, a fixed JSON literal held in the class is
 * parsed instead, and 111 is sent only if that parse returns true; otherwise the handler gets no
 * message.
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
 * 个人账户查询网络请求类
 */
public class AccountQueryBlf {

	/**
	 * Results from both onSuccess and onFail are posted to this handler, which handles them on its
	 * own looper thread.
	 */
	private Handler handler;
	
	public AccountQueryBlf(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 查询公积金账户流水
	 * @param account
	 * @param pfa_id
	 * @param max_id
	 */
	public void requestPFAInfoTask( String account, String pfa_id, String max_id) {
		
		// The URL is built from all three parameters by the shared request-URL singleton.
		String strUrl = BaseRequestUrl.getInstance().getUrlPFA(account,pfa_id,max_id);
		//消息码：111 解析成功，444 服务端返回错误，0 解析失败
		NetRequestOnThread.getRequestOnThread(strUrl, 110, new NetRequestListener() {

					@Override
		    		public void onSuccess(Bundle values,int requestCode) {
						// The raw reply body is read from the result bundle under
						// Constant.JSON_BACK.
						String jsonBack = values.getString(Constant.JSON_BACK);						
						
						try {
							// true means the list was filled; false covers both a server error
							// object and the timeout marker string.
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
							// Malformed JSON or a missing accountinfo array ends up here as code
							// 0.
							e.printStackTrace();
							Message message = new Message();
							message.what = 0;
							handler.sendMessage(message);
						}
					};

					@Override
		    		public void onFail(Bundle values,int requestCode) {
						//模拟数据
						String jsonBack = "\t{\"from\": \"南京市公积金管理中心提供\", \"countbalance\": \"5437.57\", \"number\": \"3201000218687657\",\"accountinfo\":[{\"infoid\": \"1\", \"date\": \"2014-07-01\", \"business\": \"结息\", \"amount\": \"131.23\",\"amountcount\": \"8643.57\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"},{\"infoid\": \"3\", \"date\": \"2014-08-08\", \"business\": \"取款\", \"amount\": \"222.18\",\"amountcount\": \"5862.23aa\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"},{\"infoid\": \"2\", \"date\": \"2014-06-23\", \"business\": \"汇款\", \"amount\": \"153.42\",\"amountcount\": \"6511.45\"}]}";
						// The literal goes through the same parser as a real reply, so on success
						// the handler reads the list the same way.
						try {
							if (AccountQueryParser.parsePFA(jsonBack)) {	
								
								Message message = new Message();
								message.what = 111;
								handler.sendMessage(message);
								
							}
						} catch (JSONException e) {
							
							// Unlike onSuccess, a false result or an exception here sends nothing
							// to the handler.
							e.printStackTrace();
						}
					};

				});
	}
}
