/*
 * Stand-in for the Tencent XG push SDK (XGPushBaseReceiver): the push results an app receiver
 * handles. No push service sends broadcasts here, so onReceive does nothing; a test delivers a
 * result by calling the callback itself (e.g. onNotifactionClickedResult).
 */
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onUnregisterResult(Context context, int errorCode);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);
}
