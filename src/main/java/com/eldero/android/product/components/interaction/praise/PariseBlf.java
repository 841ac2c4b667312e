/*
 * Sends praise and count requests through NetRequestOnThread, with this object as the listener,
 * and reads the JSON replies in onSuccess. Results go back to the caller's Handler in a Message
 * whose what field equals the request code. A successful praise shows a custom "+1" toast and
 * posts an empty message. Count replies are packed into a PariseNumEntity as message.obj. onFail
 * shows toasts, but never for count requests.
 */
package com.eldero.android.product.components.interaction.praise;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PariseBlf implements NetRequestListener{
	private Context context;
	private Handler handler;
	/**
	 * These values are used both as request codes for NetRequestOnThread and as Message.what
	 * values sent to the handler.
	 */
	public static int PARISE = 111;
	public static int NUMS = 222;
	PariseToastView toastView;
	
	public PariseBlf(Context _context,Handler _handler){
		this.context = _context;
		this.handler = _handler;
	}
	
	//点赞
	public void requestParise(String titleid,String resourceid,int parisetype){
		String strUrl = BaseRequestUrl.getInstance().getPraiseUrl(titleid, resourceid,parisetype);
	    NetRequestOnThread.getRequestOnThread(strUrl, PARISE,this);
	}
	
	//列表点赞和查看数显示
	public void requestNums(String titleid,String resourceid,int parisetype){
		String strUrl = BaseRequestUrl.getInstance().getNumUrl(titleid, resourceid,parisetype);
	    NetRequestOnThread.getRequestOnThread(strUrl, NUMS,this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if(requestCode == PARISE){//点赞
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);
				if(!jsonObject.isNull("result")){
					String result = jsonObject.getString("result");
					// Only the strings "true" and "false" lead to any action. Any other result
					// value gives no toast and no message.
					if ("true".equals(result)) {
						showToast("+1");
						Message message = new Message();
						message.what = PARISE;
						handler.sendMessage(message);
					} else if("false".equals(result)) {
						String errorMsg = "";
						if(!jsonObject.isNull("message")){
							errorMsg = jsonObject.getString("message");
						}
						// An absent or empty server message falls back to the generic
						// praise-failed string.
						if (errorMsg == null || "".equals(errorMsg)) {
							MyToast.getInstance().showToast(context.getString(R.string.parise_fail),context);
						} else {
							MyToast.getInstance().showToast(errorMsg, context);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if(requestCode == NUMS){//点赞和查看数显示
			try {
				JSONObject jsonObject = new JSONObject(jsonBack);
				PariseNumEntity numsEntity = new PariseNumEntity();
				// Counts are sent unless the reply has both "modecode" and "message". For example,
				// {"visitnum":"3","goodnum":"1"} sends visitnum "3", goodnum "1", commentnum ""
				// and isgood "".
				if(jsonObject.isNull("modecode") || jsonObject.isNull("message")){
					numsEntity.setVisitnum(jsonObject.optString("visitnum", ""));
					numsEntity.setCommentnum(jsonObject.optString("commentnum", ""));
					numsEntity.setGoodnum(jsonObject.optString("goodnum", ""));
					numsEntity.setIsgood(jsonObject.optString("isgood", ""));
					Message message = new Message();
					message.what = NUMS;
					message.obj = numsEntity;
					handler.sendMessage(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// Failed count requests are silent, so a list just keeps its old numbers.
		if(requestCode == NUMS){
			//不提示
		} else {
			String errmsg = values.getString(Constant.JSON_BACK);
			// The bad-network toast is shown for any request code except NUMS. The server-error
			// toast is shown only for PARISE, and other error strings show nothing.
			if(Constant.BAD_NetWork.equals(errmsg)){
				MyToast.getInstance().showToast(context.getString(R.string.bad_net),context);
			} else if(Constant.SERVER_ERROR.equals(errmsg)){
				if(requestCode == PARISE){
					MyToast.getInstance().showToast(context.getString(R.string.parise_fail),context);
				}
			}
			
		}
	}
	
	/**
	 * Inflates parise_toast_layout, sets its tip text and shows it with the PariseToast animation
	 * style. A new PariseToastView is created on every call and replaces the one held in
	 * toastView.
	 */
	public void showToast(String data){
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View view = mInflater.inflate(R.layout.parise_toast_layout, null);
		TextView tip = (TextView) view.findViewById(R.id.tip);
		tip.setText(data);
        toastView = new PariseToastView(context);
		toastView.setView(view);
		toastView.setDuration(2000);
		toastView.setAnimation(R.style.PariseToast).show();
	}
}
