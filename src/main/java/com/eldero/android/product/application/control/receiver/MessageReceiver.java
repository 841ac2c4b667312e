/*
 * Reacts to Tencent push events, and only a notification click does any work. On a click with
 * action type 0, the custom content is read as JSON for an "id", and an InfoListBlf built with
 * this object's handler is asked for that item's detail. When the handler later gets an
 * INFO_DETAIL message, it turns the returned entity into an intent through ListIntentMethod and
 * starts it from the context saved at click time. Every other callback is empty.
 */
package com.eldero.android.product.application.control.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 腾讯推送消息接收服务
 */
@SuppressLint("HandlerLeak")
public class MessageReceiver extends XGPushBaseReceiver {
	/**
	 * Saved at click time so the handler, which runs later, can build and start the intent; it
	 * stays null until the first click.
	 */
	Context mContext;
	private String titleid;

	InfoListEntity infoEntity = new InfoListEntity();

	@Override
	// 通知被点击后
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		mContext = context;
		//获取自定义key-value
		if (message.getActionType() == 0) {
			String customContent = message.getCustomContent();
			JSONObject json;
			try {
				json = new JSONObject(customContent);
				// isNull is true both for a missing key and for a JSON null, so content without an
				// id starts no request.
				if (!json.isNull("id")) {
					titleid = json.getString("id");
					InfoListBlf infoDetail = new InfoListBlf(mContext, handler);
					// The id goes in the first argument here, while FragmentFactory passes a
					// resource id in the second argument instead.
					infoDetail.requestInfodetail(titleid, "");

				}
			} catch (JSONException e) {
				// Content that is not valid JSON is only logged, so the click opens nothing.
				e.printStackTrace();
			}
		}
	}


	@Override
	// token注册结果
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
	}

	@Override
	// 反注册结果
	public void onUnregisterResult(Context context, int errorCode) {
	}

	@Override
	// 设置标签结果
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	// 删除标签结果
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	}

	@Override
	// 通知到达
	public void onNotifactionShowedResult(Context arg0, XGPushShowedResult arg1) {
	}

	@Override
	// 透传消息
	public void onTextMessage(Context arg0, XGPushTextMessage arg1) {
	}

	/**
	 * Runs on the looper of the thread that created the receiver, and it ignores every message
	 * whose what is not INFO_DETAIL.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message message) {
			if (message.what == InfoListBlf.INFO_DETAIL) {
				infoEntity = (InfoListEntity) message.obj;

				// ListIntentMethod gets "push" and the home activity's class name as strings; it
				// may return null, and then nothing is launched.
				Intent intent = ListIntentMethod.intentActivity(mContext,
						infoEntity, "push",
						"com.eldero.android.product.application.control.activity.HomeSlideActivity");
				if (intent != null) {
					// NEW_TASK is required because a receiver's context is not an Activity, and
					// starting an activity from such a context without it throws; CLEAR_TOP
					// removes the activities above an existing instance of the target.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			}
		};
	};
}
