/*
 * Turns the JSON replies of the user requests into Bundles or strings for the caller. Each method
 * catches any parse error and returns what it has collected so far, so a malformed reply gives an
 * empty or partial Bundle, or an empty string, instead of an exception.
 */
package com.eldero.android.product.components.base.user.model;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 用户注册、登录、发送验证码的返回解析
 */
public class UserParserJson {

	public UserParserJson(Context context) {
	}

	/**
	 * 解析注册结果：result、message（有才放入）
	 */
	public Bundle parserUserRegister(String json) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			putResult(jsonObject, bundle);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 解析登录结果：result、message，登录成功时还有 userinfo 中的用户信息
	 */
	public Bundle parserUserLogin(String json) {
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			putResult(jsonObject, bundle);
			// isNull is true both for a missing key and for an explicit JSON null, so either case
			// leaves userInfoEntity out of the Bundle.
			if (!jsonObject.isNull("userinfo")) {
				JSONObject userJson = jsonObject.getJSONObject("userinfo");
				UserInfoEntity userInfoEntity = new UserInfoEntity();
				// The reply's loginid becomes userId; optString gives an empty string for any
				// absent key.
				userInfoEntity.setUserId(userJson.optString("loginid"));
				userInfoEntity.setUserName(userJson.optString("name"));
				userInfoEntity.setType(userJson.optString("type"));
				userInfoEntity.setHeadUrl(userJson.optString("headurl"));
				userInfoEntity.setPhone(userJson.optString("phone"));
				userInfoEntity.setEmail(userJson.optString("email"));
				bundle.putSerializable("userInfoEntity", userInfoEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}

	/**
	 * 解析发送验证码结果，返回 result（"true" 为已发送），解析失败返回 ""
	 */
	public String parserSendCode(String json) {
		try {
			return new JSONObject(json).optString("result");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private void putResult(JSONObject jsonObject, Bundle bundle) throws Exception {
		// Keys that are absent or null in the reply are left out, so callers get null from
		// bundle.getString for them.
		if (!jsonObject.isNull("result")) {
			bundle.putString("result", jsonObject.getString("result"));
		}
		if (!jsonObject.isNull("message")) {
			bundle.putString("message", jsonObject.getString("message"));
		}
	}
}
