/*
 * Requests loan history for an account number, loan id and max id, then posts one result code to
 * the caller's Handler. On a reply, PersonLoanParser fills its static list or error fields, and
 * the code says which: 111 for rows, 444 for a server error or the timeout marker, 0 for
 * unparseable JSON or a failed request.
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
 * 个人贷款查询网络请求类
 */
public class PersonLoanService {

	/**
	 * Every callback result is sent to this handler.
	 */
	private Handler handler;
	public PersonLoanService(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * 查询公积金贷款流水
	 * @param account
	 * @param loan_id
	 * @param max_id
	 */
	public void requestLoanInfoTask(String account, String loan_id, String max_id) {
		
		// Built by the shared URL singleton from all three arguments.
		String strUrl = BaseRequestUrl.getInstance().getUrlLoan(account,loan_id,max_id);
		//消息码：111 解析成功，444 服务端返回错误，0 请求或解析失败
		NetRequestOnThread.getRequestOnThread(strUrl, 110, new NetRequestListener() {

					@Override
		    		public void onSuccess(Bundle values,int requestCode) {
						String jsonBack = values.getString(Constant.JSON_BACK);						
						
						try {
							// After 111 the handler reads PersonLoanParser.loanlist, which this
							// call has just replaced.
							if (PersonLoanParser.parseLoan(jsonBack)) {

								Message message = new Message();
								message.what = 111;
								handler.sendMessage(message);
								
							}else {
								
								Message message = new Message();
								message.what = 444;
								handler.sendMessage(message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Message message = new Message();
							// Code 0 is shared with the network failure in onFail, so the handler
							// sees both the same way.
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
