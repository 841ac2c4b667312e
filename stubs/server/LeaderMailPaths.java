// Part of the replacement server (see PortalServer): the letters-to-leaders mailbox — departments,
// phone verification codes, user login, writing a letter (the posted form is kept), the letter
// list and search, a letter's content by id or by its receipt number and query code, and the
// evaluation of a reply — answered from the seed stubs/server/leadermail.json and the letters
// written since the server started.
package server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderMailPaths {

	private static final String[] GRADES = { "满意", "基本满意", "不满意" };
	private static final Random RANDOM = new Random();

	/** The seed's letters followed by those written since; null until first asked. */
	private static JSONArray letters;
	/** Verification codes sent and not yet used by a letter. */
	private static final Set<String> codes = new HashSet<String>();
	/** The last code texted to each phone number (what the phone receives). */
	public static final Map<String, String> texts = new ConcurrentHashMap<String, String>();

	static void register(PortalServer s) {
		s.on("/Interface/base/subObject.jsp", LeaderMailPaths::departments);
		s.on("/Interface/base/verifycodephone.jsp", LeaderMailPaths::verifyCode);
		s.on("/Interface/base/landed.jsp", LeaderMailPaths::login);
		s.on("/Interface/base/mailwrite.jsp", LeaderMailPaths::write);
		s.on("/Interface/base/getTransactList.jsp", LeaderMailPaths::list);
		s.on("/Interface/base/getTransactByid.jsp", LeaderMailPaths::byId);
		s.on("/Interface/base/searchTransact.jsp", LeaderMailPaths::byCode);
		s.on("/Interface/base/evaluate.jsp", LeaderMailPaths::evaluate);
	}

	/** {"group":[{"groupid","groupname"}]} of the mailbox; an error when it has no departments. */
	private static String departments(Request r) throws Exception {
		JSONArray groups = PortalServer.seed("leadermail").getJSONObject("departments").optJSONArray(r.param("sysid"));
		if (groups == null) {
			return error("1", "该信箱未设受理部门");
		}
		return new JSONObject().put("group", groups).toString();
	}

	/**
	 * {"result":"true","message","sessionId"} when strphone is the MD5 of the phone number; the
	 * code goes to the phone only (texts), and the letter brings it back.
	 */
	private static String verifyCode(Request r) throws Exception {
		String phone = r.param("phone");
		JSONObject answer = new JSONObject();
		if (phone == null || phone.isEmpty() || !md5(phone).equals(r.param("strphone"))) {
			return answer.put("result", "false").put("message", "手机号码校验失败").toString();
		}
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		codes.add(code);
		texts.put(phone, code);
		return answer.put("result", "true").put("message", "验证码已发送至" + phone)
				.put("sessionId", Long.toHexString(RANDOM.nextLong())).toString();
	}

	/** {"userid","logid","name","phone","email"} when pwd is the MD5 of the user's password. */
	private static String login(Request r) throws Exception {
		JSONArray users = PortalServer.seed("leadermail").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("logid").equals(r.param("logid")) && md5(u.getString("pwd")).equals(r.param("pwd"))) {
				JSONObject answer = new JSONObject(u.toString());
				answer.remove("pwd");
				return answer.toString();
			}
		}
		return error("1", "用户名或密码错误");
	}

	/**
	 * Keeps the letter (GET from a logged-in user, POST after phone verification) and answers
	 * {"result":"success","message","transactno","querycode"}, or {"result":"fail","message"}
	 * when the mailbox's department is missing or the writer is neither a user nor verified.
	 */
	private static String write(Request r) throws Exception {
		String sysid = r.param("sysid");
		String groupid = r.param("groupid");
		JSONArray groups = PortalServer.seed("leadermail").getJSONObject("departments").optJSONArray(sysid);
		if (groups != null && !contains(groups, "groupid", groupid)) {
			return fail("请选择受理部门");
		}
		String userid = r.param("userid");
		boolean user = userid != null && contains(PortalServer.seed("leadermail").getJSONArray("users"), "userid", userid);
		if (!user && !codes.remove(r.param("code"))) {
			return fail("验证码错误");
		}
		JSONArray all = letters();
		int id = Integer.parseInt(all.getJSONObject(all.length() - 1).getString("id")) + 1;
		String transactno = "LD" + new SimpleDateFormat("yyyy").format(new Date()) + String.format("%04d", id % 10000);
		String querycode = String.valueOf(1000 + RANDOM.nextInt(9000));
		JSONObject letter = new JSONObject().put("id", String.valueOf(id)).put("transactno", transactno)
				.put("querycode", querycode).put("sysid", sysid).put("groupid", groups == null ? "" : groupid)
				.put("userid", user ? userid : "")
				.put("submitdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).put("state", "待受理");
		for (String key : new String[] { "ispublic", "title", "name", "mphone", "email", "content", "filepath" }) {
			letter.put(key, r.param(key) == null ? "" : r.param(key));
		}
		all.put(letter);
		return new JSONObject().put("result", "success").put("message", "提交成功，受理编号" + transactno)
				.put("transactno", transactno).put("querycode", querycode).toString();
	}

	/**
	 * {"transactlist":[{"id","title","state","submitdate"}]}, newest first, one page of num: the
	 * mailbox's public letters and the letters of the user logid/pwd, titles holding the keyword.
	 */
	private static String list(Request r) throws Exception {
		String userid = "";
		JSONArray users = PortalServer.seed("leadermail").getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			if (u.getString("logid").equals(r.param("logid")) && u.getString("pwd").equals(r.param("pwd"))) {
				userid = u.getString("userid");
			}
		}
		String keyword = r.param("keyword");
		int num = Integer.parseInt(r.param("num"));
		int skip = (Integer.parseInt(r.param("pagenum")) - 1) * num;
		JSONArray page = new JSONArray();
		JSONArray all = letters();
		for (int i = all.length() - 1; i >= 0 && page.length() < num; i--) {
			JSONObject l = all.getJSONObject(i);
			boolean visible = "1".equals(l.getString("ispublic")) || (!userid.isEmpty() && userid.equals(l.getString("userid")));
			if (l.getString("sysid").equals(r.param("sysid")) && visible && l.getString("title").contains(keyword) && skip-- <= 0) {
				page.put(new JSONObject().put("id", l.getString("id")).put("title", l.getString("title"))
						.put("state", l.getString("state")).put("submitdate", l.getString("submitdate")));
			}
		}
		return new JSONObject().put("transactlist", page).toString();
	}

	/** The letter's page (HTML) by its id; "error" when the mailbox has no such letter. */
	private static String byId(Request r) throws Exception {
		return html(find(r.param("sysid"), "id", r.param("transactid"), null));
	}

	/** The letter's page (HTML) by receipt number and query code; "error" when they don't match. */
	private static String byCode(Request r) throws Exception {
		return html(find(r.param("sysid"), "transactno", r.param("mailnumber"), r.param("querycode")));
	}

	/**
	 * Keeps grade 1 to 3 on a replied letter, found by transactid or by mailnumber and querycode:
	 * {"message"}, or {"errorCode","errorMsg"}.
	 */
	private static String evaluate(Request r) throws Exception {
		String transactid = r.param("transactid");
		JSONObject letter = transactid != null ? find(r.param("sysid"), "id", transactid, null)
				: find(r.param("sysid"), "transactno", r.param("mailnumber"), r.param("querycode"));
		if (letter == null) {
			return error("1", "信件不存在");
		}
		if (!letter.has("reply")) {
			return error("2", "信件尚未答复，暂不能评价");
		}
		int grade = Arrays.asList("1", "2", "3").indexOf(r.param("grade"));
		if (grade < 0) {
			return error("3", "评价无效");
		}
		letter.put("grade", GRADES[grade]);
		return new JSONObject().put("message", "评价成功").toString();
	}

	private static JSONObject find(String sysid, String key, String value, String querycode) throws Exception {
		JSONArray all = letters();
		for (int i = 0; i < all.length(); i++) {
			JSONObject l = all.getJSONObject(i);
			if (l.getString("sysid").equals(sysid) && l.getString(key).equals(value)
					&& (querycode == null || l.getString("querycode").equals(querycode))) {
				return l;
			}
		}
		return null;
	}

	private static String html(JSONObject l) {
		if (l == null) {
			return "error";
		}
		StringBuilder b = new StringBuilder("<html><body>");
		b.append("<h3>").append(escape(l.optString("title"))).append("</h3>");
		b.append("<p>受理编号：").append(l.optString("transactno")).append("　状态：").append(l.optString("state")).append("</p>");
		b.append("<p>来信人：").append(escape(l.optString("name"))).append("　").append(l.optString("submitdate")).append("</p>");
		b.append("<p>").append(escape(l.optString("content"))).append("</p>");
		if (l.has("reply")) {
			b.append("<h4>答复（").append(l.optString("replydate")).append("）</h4><p>").append(escape(l.optString("reply"))).append("</p>");
		} else {
			b.append("<p>尚未答复</p>");
		}
		if (l.has("grade")) {
			b.append("<p>评价：").append(l.optString("grade")).append("</p>");
		}
		return b.append("</body></html>").toString();
	}

	/** The letters kept: the seed's and those written since. */
	public static synchronized JSONArray letters() throws Exception {
		if (letters == null) {
			letters = PortalServer.seed("leadermail").getJSONArray("letters");
		}
		return letters;
	}

	private static boolean contains(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (array.getJSONObject(i).getString(key).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String error(String code, String msg) throws Exception {
		return new JSONObject().put("errorCode", code).put("errorMsg", msg).toString();
	}

	private static String fail(String msg) throws Exception {
		return new JSONObject().put("result", "fail").put("message", msg).toString();
	}

	private static String md5(String s) throws Exception {
		byte[] hash = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, hash));
	}
}
