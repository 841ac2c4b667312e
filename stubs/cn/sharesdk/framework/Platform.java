/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one social platform's sign-in. There is
 * no platform service: authorize() completes, shortly after on the main thread, with the account
 * set by ShareSDK.setAccount for this platform and stores it on the device; without one it reports
 * onCancel.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final SharedPreferences store;
	private final PlatformDb db;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.name = name;
		store = context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE);
		db = new PlatformDb(store);
	}

	public PlatformDb getDb() {
		return db;
	}

	/** True while an authorised account is stored. */
	public boolean isValid() {
		return db.getUserId() != null;
	}

	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String[] account = ShareSDK.account(name);
				if (account == null) {
					if (listener != null) {
						listener.onCancel(Platform.this, ACTION_AUTHORIZING);
					}
					return;
				}
				store.edit().putString("userID", account[0]).putString("nickname", account[1])
						.putString("icon", account[2]).commit();
				if (listener != null) {
					listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
				}
			}
		});
	}

	public void removeAccount() {
		store.edit().clear().commit();
	}
}
