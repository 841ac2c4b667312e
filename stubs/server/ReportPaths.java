// Part of the replacement server (see PortalServer): citizen reports (sorts, the public list, a
// person's own list, a report's detail, sending a report with its files), comments on articles and
// reports, and praise with the counts. Sent reports, posted comments and praises are kept, so they
// read back; the files sent with a report, and the leader mailbox's attachments, are kept in uploads.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportPaths {

	private static final String BASE = "/Interface/base/";
	private static final String PIC = "http://api.portal.example/pic/";
	/** The files sent with reports, by their path under /pic/ (e.g. report/4_1.jpg). */
	public static final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
	private static final List<JSONObject> sorts = new ArrayList<JSONObject>();
	private static final List<JSONObject> facts = new ArrayList<JSONObject>();
	private static final List<JSONObject> comments = new ArrayList<JSONObject>();
	/** The clients (uuid) that praised each article ("titleid|resourceid"), and its visits. */
	private static final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
	private static final Map<String, Integer> visits = new HashMap<String, Integer>();

	static void register(PortalServer s) {
		uploads.clear();
		praises.clear();
		visits.clear();
		try {
			JSONObject seed = PortalServer.seed("report");
			load(seed.getJSONArray("sorts"), sorts);
			load(seed.getJSONArray("facts"), facts);
			load(seed.getJSONArray("comments"), comments);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		s.on(BASE + "factclassfy.jsp", r -> new JSONObject().put("list", new JSONArray(sorts)).toString());
		s.on(BASE + "factlist.jsp", ReportPaths::factList);
		s.on(BASE + "myfactlist.jsp", ReportPaths::myFactList);
		s.on(BASE + "factdetail.jsp", ReportPaths::factDetail);
		s.on(BASE + "upfile.jsp", ReportPaths::upFile);
		s.on(BASE + "commentList.jsp", ReportPaths::commentList);
		s.on(BASE + "comment.jsp", ReportPaths::comment);
		s.on(BASE + "praise.jsp", ReportPaths::praise);
		s.on(BASE + "praiseNum.jsp", ReportPaths::praiseNum);
	}

	/** {"list":[report]}: public reports, of one sort when classid is given, newest first. */
	private static String factList(Request r) throws Exception {
		String classid = r.value("classid");
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : facts) {
			if ("1".equals(f.getString("ispublic")) && (classid.isEmpty() || classid.equals(f.getString("classify")))) {
				found.add(f);
			}
		}
		return page(found, r).toString();
	}

	/** {"list":[report]}: every report sent by loginid, newest first. */
	private static String myFactList(Request r) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject f : facts) {
			if (r.value("loginid").equals(f.getString("loginid"))) {
				found.add(f);
			}
		}
		return page(found, r).toString();
	}

	/** One report by infoid; 404 for an unknown id. */
	private static String factDetail(Request r) throws Exception {
		for (JSONObject f : facts) {
			if (f.getString("id").equals(r.value("infoid"))) {
				return fact(f).toString();
			}
		}
		return null;
	}

	/**
	 * A report as a multipart form (loginid, content, classid, ispublic, phone, files): refused
	 * without text or with an unknown sort; else kept with its files, pictures shown in its
	 * content, a video or audio file as its videopath / audiopath. A bare attachment (one file, no
	 * report fields), as the leader mailbox sends one, is kept and answered with its path.
	 */
	private static String upFile(Request r) throws Exception {
		if (r.param("content") == null && r.files().size() == 1) {
			String name = r.files().keySet().iterator().next();
			String path = "mail/" + (uploads.size() + 1) + name.substring(name.lastIndexOf('.')).toLowerCase();
			uploads.put(path, r.files().get(name));
			return new JSONObject().put("result", "success").put("message", path).toString();
		}
		String content = r.value("content").trim();
		if (content.isEmpty()) {
			return answer("false", "请输入报料内容");
		}
		boolean known = false;
		for (JSONObject sort : sorts) {
			known |= sort.getString("classid").equals(r.value("classid"));
		}
		if (!known) {
			return answer("false", "请选择报料类别");
		}
		int id = 0;
		for (JSONObject f : facts) {
			id = Math.max(id, Integer.parseInt(f.getString("id")));
		}
		id++;
		JSONObject fact = new JSONObject();
		fact.put("id", String.valueOf(id));
		fact.put("classify", r.value("classid"));
		fact.put("loginid", r.value("loginid"));
		fact.put("name", r.value("loginid"));
		fact.put("headurl", "");
		fact.put("ispublic", "0".equals(r.value("ispublic")) ? "0" : "1");
		fact.put("phone", r.value("phone"));
		fact.put("createtime", String.valueOf(System.currentTimeMillis()));
		StringBuilder html = new StringBuilder(content.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		int n = 0;
		for (Map.Entry<String, byte[]> file : r.files().entrySet()) {
			String name = file.getKey().toLowerCase();
			String path = "report/" + id + "_" + (++n) + name.substring(name.lastIndexOf('.'));
			uploads.put(path, file.getValue());
			if (name.matches(".*\\.(mp4|3gp|avi)")) {
				fact.put("videopath", PIC + path);
				html.append("<br/><video src='").append(PIC).append(path).append("'></video>");
			} else if (name.matches(".*\\.(amr|mp3|wav)")) {
				fact.put("audiopath", PIC + path);
			} else {
				html.append("<br/><img src='").append(PIC).append(path).append("' width='100%'/>");
			}
		}
		fact.put("content", html.toString());
		facts.add(fact);
		return answer("true", "报料成功，感谢您的参与");
	}

	/**
	 * {"list":[comment]} of one article or report (titleid, resourceid, ctype), newest first, page
	 * at a time: type 0 the newest, type 1 those before commentid.
	 */
	private static String commentList(Request r) throws Exception {
		int before = "1".equals(r.value("type")) ? Integer.parseInt(r.value("commentid")) : Integer.MAX_VALUE;
		int size = Integer.parseInt(r.value("page"));
		JSONArray list = new JSONArray();
		for (int i = comments.size() - 1; i >= 0 && list.length() < size; i--) {
			JSONObject c = comments.get(i);
			if (sameItem(c, r) && r.value("ctype").equals(c.getString("ctype"))
					&& Integer.parseInt(c.getString("commentid")) < before) {
				list.put(new JSONObject().put("commentid", c.get("commentid")).put("name", c.get("name"))
						.put("nameimage", c.get("nameimage")).put("infotime", c.get("infotime"))
						.put("content", c.get("content")));
			}
		}
		return new JSONObject().put("list", list).toString();
	}

	/** A posted comment (titleid, resourceid, ctype, content, loginid); refused when empty. */
	private static String comment(Request r) throws Exception {
		String content = r.value("content").trim();
		if (content.isEmpty()) {
			return answer("false", "评论内容不能为空");
		}
		JSONObject c = new JSONObject();
		c.put("commentid", String.valueOf(Integer.parseInt(comments.get(comments.size() - 1).getString("commentid")) + 1));
		c.put("titleid", r.value("titleid"));
		c.put("resourceid", r.value("resourceid"));
		c.put("ctype", r.value("ctype"));
		c.put("name", r.value("loginid"));
		c.put("nameimage", "");
		c.put("infotime", String.valueOf(System.currentTimeMillis()));
		c.put("content", content);
		comments.add(c);
		return answer("true", "评论成功");
	}

	/** One praise per client (uuid) and article: the second is refused. */
	private static String praise(Request r) throws Exception {
		Set<String> by = praises.get(key(r));
		if (by == null) {
			by = new HashSet<String>();
			praises.put(key(r), by);
		}
		if (!by.add(r.value("uuid"))) {
			return answer("false", "您已经赞过了");
		}
		return new JSONObject().put("result", "true").toString();
	}

	/** The counts of one article; each asking counts as a visit. */
	private static String praiseNum(Request r) throws Exception {
		Integer visit = visits.get(key(r));
		visits.put(key(r), visit == null ? 1 : visit + 1);
		int commentnum = 0;
		for (JSONObject c : comments) {
			if (sameItem(c, r)) {
				commentnum++;
			}
		}
		Set<String> by = praises.get(key(r));
		return new JSONObject().put("visitnum", String.valueOf(visits.get(key(r))))
				.put("commentnum", String.valueOf(commentnum))
				.put("goodnum", String.valueOf(by == null ? 0 : by.size()))
				.put("isgood", by != null && by.contains(r.value("uuid")) ? "1" : "0").toString();
	}

	/** Newest first, pagesize at a time, below maxid unless it is 0. */
	private static JSONObject page(List<JSONObject> found, Request r) throws Exception {
		int maxid = Integer.parseInt(r.value("maxid"));
		int size = Integer.parseInt(r.value("pagesize"));
		JSONArray list = new JSONArray();
		for (int i = found.size() - 1; i >= 0 && list.length() < size; i--) {
			if (maxid == 0 || Integer.parseInt(found.get(i).getString("id")) < maxid) {
				list.put(fact(found.get(i)));
			}
		}
		return new JSONObject().put("list", list);
	}

	/** A report as the app reads it (without who sent it and whether it is public). */
	private static JSONObject fact(JSONObject f) throws Exception {
		JSONObject out = new JSONObject();
		for (String key : new String[] { "id", "classify", "name", "headurl", "content", "createtime", "replaycontent",
				"replaytime", "videopath", "audiopath" }) {
			if (f.has(key)) {
				out.put(key, f.get(key));
			}
		}
		return out;
	}

	private static boolean sameItem(JSONObject c, Request r) throws Exception {
		return c.getString("titleid").equals(r.value("titleid")) && c.getString("resourceid").equals(r.value("resourceid"));
	}

	private static String key(Request r) {
		return r.value("titleid") + "|" + r.value("resourceid");
	}

	private static String answer(String result, String message) throws Exception {
		return new JSONObject().put("result", result).put("message", message).toString();
	}

	private static void load(JSONArray seed, List<JSONObject> into) throws Exception {
		into.clear();
		for (int i = 0; i < seed.length(); i++) {
			into.add(seed.getJSONObject(i));
		}
	}
}
