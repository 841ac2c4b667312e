/*
 * Sends feedback uploads and feedback-list queries through NetRequestOnThread and reports the
 * outcome to the caller's Handler. Each request carries its own id, OPINION_UPLOAD or
 * OPINION_LIST, which comes back to onSuccess or onFail so that one listener can tell the replies
 * apart. An upload reply sends OPINION_UPLOAD only when its "result" reads "true". A list reply is
 * parsed into OpinionEntity objects and sent as the message object. Failures send
 * BaseConfig.REQUEST_FAIL, after a toast for the known network and server errors.
 */
package com.eldero.android.product.application.model.blf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈业务类
 */
public class OpinionBlf implements NetRequestListener {
	private Handler handler;
	private Context context;
	/**
	 * These serve both as the request ids given to NetRequestOnThread and as the what codes of the
	 * success messages.
	 */
	public static int OPINION_UPLOAD = 111;
	public static int OPINION_LIST = 222;

	public OpinionBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Posts the feedback as form parameters together with the site id, client type, uuid and
	 * version from BaseConfig; the reply comes back tagged OPINION_UPLOAD.
	 */
	public void requestUploadfeed(String content,String contact,String loginname){
		String url = BaseRequestUrl.getInstance().responseOpinion();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("loginname", loginname);
		params.put("content", content);
		params.put("contact", contact);
		NetRequestOnThread.postRequestOnThread(url, params, OPINION_UPLOAD, this);
	}


	/**
	 * Sends a GET whose query BaseRequestUrl builds from sendtime, type and loginname; the reply
	 * comes back tagged OPINION_LIST.
	 */
	public void requestList(String sendtime,int type,String loginname){
		String url = BaseRequestUrl.getInstance().responseOpinionlist(sendtime, type, loginname);
		NetRequestOnThread.getRequestOnThread(url, OPINION_LIST, this);
	}

	@Override
	public void onSuccess(Bundle successData, int url_id) {
		String jsonBack = successData.getString(Constant.JSON_BACK);
		if(url_id == OPINION_UPLOAD){
			JSONObject json;
			try {
				json = new JSONObject(jsonBack);
				Message message = new Message();
				String errmsg = "";
				// errormsg is optional, and an empty value means no toast is shown.
				if(!json.isNull("errormsg")){
					errmsg = json.getString("errormsg");
				}
				if(!json.isNull("result")){
					String result = json.getString("result");
					// Only a result reading "true" counts as success. Any other value only shows
					// the server message, and a reply with no result at all sends nothing to the
					// handler.
					if("true".equals(result)){
						if(!"".equals(errmsg)){
							Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
						}
						message.what = OPINION_UPLOAD;
						handler.sendMessage(message);
					}else{
						if(!"".equals(errmsg)){
							Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An unreadable answer ends the upload like a failed request.
				handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
			}

		}else if(url_id == OPINION_LIST){
			ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
			// parserList never returns null, so the handler always gets a list; it is empty or
			// partial when the reply cannot be fully read.
			list = parserList(jsonBack);
			Message message = new Message();
			message.what = OPINION_LIST;
			message.obj = list;
			handler.sendMessage(message);

		}


	}

	@Override
	public void onFail(Bundle failData, int url_id) {
		String failback = failData.getString(Constant.JSON_BACK);
		// Only these two known failure markers get a toast, and every failure still sends
		// REQUEST_FAIL below.
		if (Constant.BAD_NetWork.equals(failback)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net),
					context);
		}else if(Constant.SERVER_ERROR.equals(failback)){
			MyToast.getInstance().showToast(
					context.getString(R.string.server_error),
					context);
		}
		Message message=new Message();
		message.what=BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);

	}


	/**
	 * Each infolist item becomes an OpinionEntity, copying only the fields that are present and
	 * not null. A malformed item stops the loop and the items read so far are returned; a missing
	 * infolist gives an empty list.
	 */
	private ArrayList<OpinionEntity> parserList(String jsonBack){
		ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();
		try {
			JSONObject json = new JSONObject(jsonBack);
			if(!json.isNull("infolist")){
				JSONArray infolist = json.getJSONArray("infolist");
				for (int i = 0; i < infolist.length(); i++) {
					OpinionEntity opinionEntity = new OpinionEntity();
					JSONObject tempJson = infolist.getJSONObject(i);
					if(!tempJson.isNull("iid")){
						opinionEntity.setI_id(tempJson.getString("iid"));
					}
					if(!tempJson.isNull("siteid")){
						opinionEntity.setI_siteid(tempJson.getString("siteid"));
					}
					if(!tempJson.isNull("content")){
						opinionEntity.setVc_feedback(tempJson.getString("content"));
					}
					if(!tempJson.isNull("contact")){
						opinionEntity.setC_contact(tempJson.getString("contact"));
					}
					if(!tempJson.isNull("createtime")){
						opinionEntity.setVc_createtime(tempJson.getString("createtime"));
					}
					if(!tempJson.isNull("loginname")){
						opinionEntity.setVc_userloginname(tempJson.getString("loginname"));
					}
					list.add(opinionEntity);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
