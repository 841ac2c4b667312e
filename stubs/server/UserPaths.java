// Part of the replacement server (see PortalServer): the portal's user accounts. Registrations are
// kept (the password as the MD5 hex the app's login posts) so a later login with them succeeds and
// a wrong password fails; a sent SMS code is kept per phone and checked by the phone registration.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPaths {

	private static final String BASE = "/Interface/base/";
	/** Accounts by login id. */
	private static final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** The last code sent to each phone. */
	private static final Map<String, String> codes = new HashMap<String, String>();

	static void register(PortalServer s) {
		synchronized (users) {
			users.clear();
			codes.clear();
			try {
				JSONArray seed = PortalServer.seed("user").getJSONArray("users");
				for (int i = 0; i < seed.length(); i++) {
					JSONObject u = seed.getJSONObject(i);
					u.put("password", md5(u.getString("password")));
					users.put(u.getString("loginid"), u);
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		s.on(BASE + "userlogin.jsp", UserPaths::login);
		s.on(BASE + "userregist.jsp", UserPaths::regist);
		s.on(BASE + "sendcode.jsp", UserPaths::sendCode);
	}

	/** The code the SMS to this phone carried (what the person reads on the phone), or null. */
	public static String sentCode(String phone) {
		synchronized (users) {
			return codes.get(phone);
		}
	}

	/**
	 * loginid and the MD5 of the password. Type "0" is the account login, which also takes the
	 * nickname (the account screen sends email addresses, the login ids of its registrations).
	 */
	private static String login(Request r) throws Exception {
		String loginid = r.value("loginid");
		synchronized (users) {
			JSONObject user = users.get(loginid);
			if (user == null && "0".equals(r.value("type"))) {
				for (JSONObject u : users.values()) {
					if (loginid.equals(u.optString("name"))) {
						user = u;
					}
				}
			}
			if (user == null) {
				return answer("false", "账号不存在").toString();
			}
			if (!user.optString("password").equals(r.value("password"))) {
				return answer("false", "密码错误").toString();
			}
			JSONObject info = new JSONObject();
			for (String key : new String[] { "loginid", "name", "type", "headurl", "phone", "email" }) {
				info.put(key, user.optString(key));
			}
			return answer("true", "登录成功").put("userinfo", info).toString();
		}
	}

	/**
	 * Account (0) and phone (1) registrations need a new login id (and nickname) and, for the
	 * phone, the code sent to it; social (2, 3) and device (6) users are stored again on each
	 * sign-in.
	 */
	private static String regist(Request r) throws Exception {
		String loginid = r.value("loginid");
		String type = r.value("type");
		String name = r.value("name");
		synchronized (users) {
			if (loginid.isEmpty()) {
				return answer("false", "账号不能为空").toString();
			}
			if ("0".equals(type) || "1".equals(type)) {
				if ("1".equals(type) && !r.value("phonecode").equals(codes.get(r.value("phone")))) {
					return answer("false", "验证码错误").toString();
				}
				if (users.containsKey(loginid)) {
					return answer("false", "该账号已注册").toString();
				}
				for (JSONObject u : users.values()) {
					if (!name.isEmpty() && name.equals(u.optString("name"))) {
						return answer("false", "该昵称已被使用").toString();
					}
				}
			}
			JSONObject user = new JSONObject();
			for (String key : new String[] { "loginid", "name", "type", "headurl", "phone", "email" }) {
				user.put(key, r.value(key));
			}
			user.put("password", md5(r.value("password")));
			users.put(loginid, user);
			return answer("true", "注册成功").toString();
		}
	}

	/** Sends a new 6-digit code to an 11-digit phone number. */
	private static String sendCode(Request r) throws Exception {
		String phone = r.value("phone");
		if (!phone.matches("\\d{11}")) {
			return answer("false", "手机号码不正确").toString();
		}
		synchronized (users) {
			codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
		}
		return answer("true", "验证码已发送").toString();
	}

	private static JSONObject answer(String result, String message) throws Exception {
		JSONObject o = new JSONObject();
		o.put("result", result);
		o.put("message", message);
		return o;
	}

	/** As the app's UserBlf.md5: lower-case hex, "" for an empty password. */
	private static String md5(String s) {
		if (s.isEmpty()) {
			return "";
		}
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, hash));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
