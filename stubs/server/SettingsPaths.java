// Part of the replacement server (see PortalServer): feedback (posted feedback is kept and listed
// back by the poster's login name, newest first, a page at a time) and subscriptions (classes and
// resources from the seed stubs/server/settings.json; each login id's subscriptions are kept).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsPaths {

	private static final String BASE = "/Interface/base/";
	/** All feedback, in the order it came. */
	public static final List<JSONObject> opinions = new ArrayList<JSONObject>();
	/** Subscribed resource ids (with their time) by login id. */
	public static final Map<String, Map<String, String>> subscriptions = new HashMap<String, Map<String, String>>();

	static void register(PortalServer s) {
		synchronized (opinions) {
			opinions.clear();
			subscriptions.clear();
			try {
				JSONArray seed = PortalServer.seed("settings").getJSONArray("opinions");
				for (int i = 0; i < seed.length(); i++) {
					opinions.add(seed.getJSONObject(i));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		s.on(BASE + "opinionSubmit.jsp", SettingsPaths::opinionSubmit);
		s.on(BASE + "opinionList.jsp", SettingsPaths::opinionList);
		s.on(BASE + "subclassify.jsp", SettingsPaths::subclassify);
		s.on(BASE + "bookcates.jsp", SettingsPaths::bookcates);
		s.on(BASE + "mycateslist.jsp", SettingsPaths::mycateslist);
		s.on(BASE + "myaddcates.jsp", SettingsPaths::myaddcates);
	}

	/** Keeps the posted loginname, content and contact; {"result":"true","errormsg"}. */
	private static String opinionSubmit(Request r) throws Exception {
		synchronized (opinions) {
			JSONObject opinion = new JSONObject();
			opinion.put("iid", String.valueOf(opinions.size() + 1));
			opinion.put("siteid", r.value("siteid"));
			opinion.put("content", r.value("content"));
			opinion.put("contact", r.value("contact"));
			opinion.put("loginname", r.value("loginname"));
			opinion.put("createtime", String.valueOf(System.currentTimeMillis()));
			opinions.add(opinion);
		}
		return new JSONObject().put("result", "true").put("errormsg", "提交成功，感谢您的反馈").toString();
	}

	/**
	 * {"infolist":[{"iid","siteid","content","contact","createtime","loginname"}]}: the feedback of
	 * loginname, newest first, at most page entries; type 2 only those older than sendtime.
	 */
	private static String opinionList(Request r) throws Exception {
		String loginname = r.value("loginname");
		String sendtime = r.value("sendtime");
		boolean more = "2".equals(r.value("type")) && !sendtime.isEmpty();
		int page = Integer.parseInt(r.value("page"));
		JSONArray infolist = new JSONArray();
		synchronized (opinions) {
			List<JSONObject> sorted = new ArrayList<JSONObject>(opinions);
			sorted.sort((a, b) -> Long.compare(b.optLong("createtime"), a.optLong("createtime")));
			for (JSONObject opinion : sorted) {
				if (infolist.length() == page) {
					break;
				}
				if (loginname.equals(opinion.optString("loginname"))
						&& (!more || opinion.optLong("createtime") < Long.parseLong(sendtime))) {
					infolist.put(opinion);
				}
			}
		}
		return new JSONObject().put("infolist", infolist).toString();
	}

	/** {"flag","classes":[{"classid","classname","orderid","classbgcolor"}]} */
	private static String subclassify(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("settings").getJSONObject("subscribe");
		return new JSONObject().put("flag", seed.getString("flag")).put("classes", seed.getJSONArray("classes")).toString();
	}

	/** {"flag","resource":[{"resourceid","resourcename","classid","cateimgurl",...}]} */
	private static String bookcates(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("settings").getJSONObject("subscribe");
		return new JSONObject().put("flag", seed.getString("flag")).put("resource", seed.getJSONArray("resource")).toString();
	}

	/** {"result":"success","resource":[{"resourceid","oprtime"}]}: what loginid has subscribed. */
	private static String mycateslist(Request r) throws Exception {
		JSONArray resource = new JSONArray();
		synchronized (opinions) {
			Map<String, String> mine = subscriptions.get(r.value("loginid"));
			if (mine != null) {
				for (Map.Entry<String, String> entry : mine.entrySet()) {
					resource.put(new JSONObject().put("resourceid", entry.getKey()).put("oprtime", entry.getValue()));
				}
			}
		}
		return new JSONObject().put("result", "success").put("resource", resource).toString();
	}

	/**
	 * type 1 subscribes loginid to resourceid, type 2 cancels; {"result":"success"|"fail","message"}.
	 * A resource not in the seed, a second subscription and cancelling one not held fail.
	 */
	private static String myaddcates(Request r) throws Exception {
		String loginid = r.value("loginid");
		String resourceid = r.value("resourceid");
		JSONArray resources = PortalServer.seed("settings").getJSONObject("subscribe").getJSONArray("resource");
		boolean known = false;
		for (int i = 0; i < resources.length(); i++) {
			known |= resourceid.equals(resources.getJSONObject(i).getString("resourceid"));
		}
		synchronized (opinions) {
			Map<String, String> mine = subscriptions.get(loginid);
			if (mine == null) {
				mine = new LinkedHashMap<String, String>();
				subscriptions.put(loginid, mine);
			}
			if (!known) {
				return answer("fail", "栏目不存在");
			}
			if ("1".equals(r.value("type"))) {
				if (mine.containsKey(resourceid)) {
					return answer("fail", "您已订阅该栏目");
				}
				mine.put(resourceid, String.valueOf(System.currentTimeMillis()));
				return answer("success", "订阅成功");
			}
			if (mine.remove(resourceid) == null) {
				return answer("fail", "您未订阅该栏目");
			}
			return answer("success", "已取消订阅");
		}
	}

	private static String answer(String result, String message) throws Exception {
		return new JSONObject().put("result", result).put("message", message).toString();
	}
}
