/*
 * Stand-in for the Tencent XG push SDK (XGPushManager): there is no push service, registration
 * succeeds at once with a local device token.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context, XGIOperateCallback callback) {
		// Calls back before returning, on the caller's thread; the real SDK answers only after the
		// push service replies.
		callback.onSuccess("local-" + context.getPackageName(), 0);
	}
}
