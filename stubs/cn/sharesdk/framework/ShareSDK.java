/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the platforms. Its input is
 * ShareSDK.setAccount(platformName, userId, nickname, icon): the account the platform's sign-in
 * page would answer with, set by a test or the app's start (userId null: no account, sign-in is
 * cancelled).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {

	private static final HashMap<String, String[]> accounts = new HashMap<String, String[]>();

	/** The stand-in's input: the account that signs in on the named platform, userId null for none. */
	public static synchronized void setAccount(String platformName, String userId, String nickname, String icon) {
		if (userId == null) {
			accounts.remove(platformName);
		} else {
			accounts.put(platformName, new String[] { userId, nickname, icon });
		}
	}

	static synchronized String[] account(String platformName) {
		return accounts.get(platformName);
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(context, name);
	}

	public static void removeCookieOnAuthorize(boolean remove) {
	}
}
