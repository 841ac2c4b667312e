/*
 * Handles user session work: it requests login, registration and SMS codes over the network, keeps
 * the logged-in user in a local xUtils database, and deletes that user on logout. Network replies
 * come back through the NetRequestListener callbacks and are parsed by UserParserJson. Each result
 * is then forwarded to the caller's Handler as a Message whose what is the request code, or
 * BaseConfig.REQUEST_FAIL on failure. The static isLogin flag is shared by every instance and is
 * set by callers.
 */
package com.eldero.android.product.components.base.user.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 用户注册和登录业务处理
 */
public class UserBlf implements NetRequestListener {
	/**
	 * 用户注册
	 */
	public static int USER_REGISTER = 111;
	/**
	 * 用户登录
	 */
	public static int USER_LOGIN = 222;
	/**
	 * 发送验证短信
	 */
	public static int USER_SENDCODE = 333;
	/**
	 * Static, so every screen reads the same value; nothing in this class assigns it.
	 */
	public static boolean isLogin = false;

	private Context context;
	/**
	 * 数据库对象
	 */
	private DbUtils db;

	/**
	 * Receives every parsed result and every failure message; supplied by the creating screen.
	 */
	private Handler handler;

	public UserBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens jmportal.db at version 1 with no upgrade listener, each time an instance is made.
		db = DbUtils.create(context, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 获取用户信息
	 */
	public UserInfoEntity getUserInfo() {
		UserInfoEntity userInfoEntity = null;
		try {
			// Login type 2 accepts any stored user of type 2, 3 or 4, which covers the QQ (2) and
			// Sina Weibo (3) codes. Other login types must match exactly. Returns null when no row
			// matches or the query fails.
			if (BaseConfig.LOGIN_TYPE == 2) {
				userInfoEntity = db.findFirst(Selector.from(UserInfoEntity.class).where("type", "in", new int[]{2,3,4}));
			} else {
				userInfoEntity = db.findFirst(Selector.from(
						UserInfoEntity.class).where("type", "=", BaseConfig.LOGIN_TYPE));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return userInfoEntity;
	}

	/**
	 * 保存用户信息
	 * 
	 * @param userInfoEntity
	 */
	public void saveUserInfo(UserInfoEntity userInfoEntity) {
		try {
			db.save(userInfoEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退出登录
	 */
	public void loginout(String type) {
		try {
			// Deletes every stored user of that type. For the QQ and Sina Weibo codes it then has
			// ShareSDK clear cookies on the next authorize; type "4" maps to no platform.
			db.delete(UserInfoEntity.class,
					WhereBuilder.b("type", "=", type));
			Platform plat = null;
			if("3".equals(type)){
				plat = ShareSDK.getPlatform(context, SinaWeibo.NAME);
			}else if("4".equals(type)){
			}else if("2".equals(type)){
				plat = ShareSDK.getPlatform(context, QQ.NAME);
			}
			if(plat != null) {
				if(plat.isValid()){
					ShareSDK.removeCookieOnAuthorize(true);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求用户登录
	 */
	public void requestLogin(String loginid,String password,String type) {
		String requestUrl = BaseRequestUrl.getInstance().getUserLoginUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("loginid", trim(loginid));
		// The password is sent as its MD5 hex string, and the login id has all spaces removed.
		params.put("password", md5(password));
		params.put("type", type);
		NetRequestOnThread.postRequestOnThread(requestUrl, params, USER_LOGIN,
				this);
	}

	/**
	 * 请求用户注册
	 */
	public void requestRegister(UserInfoEntity userInfoEntity) {
		String requestUrl = BaseRequestUrl.getInstance().getUserRegisterUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("loginid", userInfoEntity.getUserId());
		params.put("type", userInfoEntity.getType());
		params.put("name", userInfoEntity.getUserName());
		params.put("headurl", userInfoEntity.getHeadUrl());
		params.put("phone", userInfoEntity.getPhone());
		// These fields are sent as held in the entity. A social sign-in fills only id, type, name
		// and head URL.
		params.put("password", userInfoEntity.getPassword());
		params.put("phonecode", userInfoEntity.getCode());
		params.put("email", userInfoEntity.getEmail());
		NetRequestOnThread.postRequestOnThread(requestUrl, params,
				USER_REGISTER, this);
	}

	/**
	 * 请求发送验证短信
	 */
	public void requestSendCode(String phonenum) {
		String requestUrl = BaseRequestUrl.getInstance().getSendCode(trim(phonenum));
		NetRequestOnThread.getRequestOnThread(requestUrl, USER_SENDCODE, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// Each known request code is parsed by its own UserParserJson method and forwarded with
		// what set to that same code: a Bundle for register and login, a String for the SMS code.
		// Any other code sends nothing.
		String jsonBack = values.getString(Constant.JSON_BACK);
		UserParserJson userParserJson = new UserParserJson(context);
		if (requestCode == USER_REGISTER) {
			Bundle bundle = userParserJson.parserUserRegister(jsonBack);
			Message msg = new Message();
			msg.what = USER_REGISTER;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}else if (requestCode == USER_LOGIN) {
			Bundle bundle = userParserJson.parserUserLogin(jsonBack);
			Message msg = new Message();
			msg.what = USER_LOGIN;
			msg.obj = bundle;
			handler.sendMessage(msg);
		}else if (requestCode == USER_SENDCODE) {
			String result = userParserJson.parserSendCode(jsonBack);
			Message msg = new Message();
			msg.what = USER_SENDCODE;
			msg.obj = result;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Shows a toast for a bad network, or for a server error on register or login. A server
		// error on an SMS request shows none.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(
					context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			if (requestCode == USER_REGISTER) {
				MyToast.getInstance().showToast(
						context.getString(R.string.user_register_fail),
						context);
			}else if (requestCode == USER_LOGIN) {
				MyToast.getInstance().showToast(
						context.getString(R.string.user_login_fail),
						context);
			}
		} 
		// Always sent, so the caller can close its progress dialog whatever the cause.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

	/**
	 * 对字符创进行MD5加密
	 * 
	 * @param string
	 * @return 加密后的字符串
	 */
	public String md5(String string) {
		// Null or empty input gives an empty string rather than a hash.
		if (string == null || "".equals(string)) {
			return "";
		}
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(
					string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads bytes below 0x10 to two digits, so the result is 32 lowercase hex characters:
			// byte 0x0A gives "0a" and byte -1 (0xFF) gives "ff".
			if ((b & 0xFF) < 0x10)
				hex.append("0");

			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 对字符创进行去空格处理
	 * 
	 * @param str
	 */
	public String trim(String str) {
		// Strips outer whitespace, then every remaining space, so " 138 0013 " becomes "1380013".
		// A null argument throws NullPointerException.
		str = str.trim();
		return str.replaceAll(" ", "");
	}

}
