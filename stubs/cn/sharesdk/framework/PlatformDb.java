/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the account a platform stores on the
 * device after authorisation, kept in the app's SharedPreferences.
 */
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {

	private final SharedPreferences store;

	PlatformDb(SharedPreferences store) {
		this.store = store;
	}

	/** Keys: "userID", "nickname", "icon". */
	public String get(String key) {
		return store.getString(key, null);
	}

	public String getUserId() {
		return get("userID");
	}

	public String getUserName() {
		return get("nickname");
	}

	public String getUserIcon() {
		return get("icon");
	}
}
