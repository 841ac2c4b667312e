// Part of the replacement server (see PortalServer): the portal's content — the columns under a
// column (colapi), info lists paged by order (infolistapi), an info's list entry (infodetail), an
// article (article), a photo set (kuarticle), card lists (cardinfo), search (searchinfolist) and the
// pushed messages (pushlist) — answered from the seed stubs/server/content.json.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContentPaths {

	private static final String BASE = "/Interface/base/";
	/** The fields of an info that its list entry carries. */
	private static final String[] ENTRY = { "titleid", "titletext", "titlesubtext", "subtitle", "time", "source",
			"topid", "orderid", "imageurl", "url", "poilocation", "poitype", "address", "infotype", "listtype",
			"ztid", "zname", "commentnum" };

	static void register(PortalServer s) {
		s.on(BASE + "colapi.jsp", ContentPaths::col);
		s.on(BASE + "infolistapi.jsp", ContentPaths::infoList);
		s.on(BASE + "infodetail.jsp", ContentPaths::infoDetail);
		s.on(BASE + "article.jsp", ContentPaths::article);
		s.on(BASE + "kuarticle.jsp", ContentPaths::photoSet);
		s.on(BASE + "cardinfo.jsp", ContentPaths::cardInfo);
		s.on(BASE + "searchinfolist.jsp", ContentPaths::search);
		s.on(BASE + "pushlist.jsp", ContentPaths::pushList);
	}

	/**
	 * {"flag","resource":[column]}: every column under cateid, each with its parent in parid; only
	 * {"flag"} when the app already holds this flag.
	 */
	private static String col(Request r) throws Exception {
		JSONObject cols = PortalServer.seed("content").getJSONObject("cols").optJSONObject(r.value("cateid"));
		if (cols == null) {
			return error("2", "栏目不存在");
		}
		String flag = cols.getString("flag");
		return flag.equals(r.value("flag")) ? new JSONObject().put("flag", flag).toString() : cols.toString();
	}

	/**
	 * {"resource":[{"resourceid","resname","flag","resourcetitle":[entry]}]}: one page (page entries)
	 * of the column. ordertype 1 sorts pinned (topid) first, then by orderid; ordertype 2 newest
	 * first. type 1 is the first page; type 2 the page after the cursor: the last entry's topid and
	 * orderid (ordertype 1) or its time (ordertype 2). An empty page is the end of the list.
	 */
	private static String infoList(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("content");
		String resourceid = r.value("resourceid");
		JSONObject resource = seed.getJSONObject("resources").optJSONObject(resourceid);
		if (resource == null) {
			return error("2", "栏目不存在");
		}
		final boolean byTime = "2".equals(r.value("ordertype"));
		Comparator<JSONObject> order = new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				if (byTime) {
					return Long.compare(Long.parseLong(b.optString("time")), Long.parseLong(a.optString("time")));
				}
				int top = b.optInt("topid") - a.optInt("topid");
				return top != 0 ? top : a.optInt("orderid") - b.optInt("orderid");
			}
		};
		JSONObject cursor = null;
		if ("2".equals(r.value("type")) && !(byTime ? r.value("time") : r.value("orderid")).isEmpty()) {
			cursor = new JSONObject().put("time", r.value("time")).put("topid", r.value("topid")).put("orderid", r.value("orderid"));
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject info : infos(seed)) {
			if (resourceid.equals(info.getString("resourceid")) && (cursor == null || order.compare(info, cursor) > 0)) {
				found.add(info);
			}
		}
		Collections.sort(found, order);
		JSONArray page = new JSONArray();
		for (int i = 0; i < found.size() && i < Integer.parseInt(r.value("page")); i++) {
			page.put(entry(found.get(i), false));
		}
		JSONObject group = new JSONObject().put("resourceid", resourceid).put("resname", resource.getString("name"))
				.put("flag", resource.getString("flag")).put("resourcetitle", page);
		return new JSONObject().put("resource", new JSONArray().put(group)).toString();
	}

	/** An info's list entry with its resourceid and resname: by titleid, else the column's first. */
	private static String infoDetail(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("content");
		for (JSONObject info : infos(seed)) {
			if (r.value("titleid").isEmpty() ? r.value("resourceid").equals(info.getString("resourceid"))
					: r.value("titleid").equals(info.getString("titleid"))) {
				return entry(info, true).toString();
			}
		}
		return error("2", "信息不存在");
	}

	/** {"titleid","titletext","titlesubtext","time","source","titlecontent","url","downurl"}. */
	private static String article(Request r) throws Exception {
		JSONObject info = info(r);
		if (info == null) {
			return error("2", "文章不存在");
		}
		JSONObject answer = entry(info, false);
		answer.put("titlecontent", info.optString("content")).put("downurl", info.getString("downurl"));
		return answer.toString();
	}

	/** {"titletext","time","source","url","downurl","pics":[{"picurl","titletext","titlesubtext","titleid"}]}. */
	private static String photoSet(Request r) throws Exception {
		JSONObject info = info(r);
		if (info == null || !info.has("pics")) {
			return error("2", "图集不存在");
		}
		JSONArray pics = new JSONArray();
		JSONArray seedPics = info.getJSONArray("pics");
		for (int i = 0; i < seedPics.length(); i++) {
			pics.put(new JSONObject(seedPics.getJSONObject(i).toString()).put("titleid", info.getString("titleid")));
		}
		return new JSONObject().put("titletext", info.getString("titletext")).put("time", info.getString("time"))
				.put("source", info.getString("source")).put("url", info.optString("url"))
				.put("downurl", info.getString("downurl")).put("pics", pics).toString();
	}

	/**
	 * {"resourceid","resname","flag","tag":[{"tagid","tagname","time","orderid","showtype",
	 * "resourcetitle":[entry]}]}: page tags by orderid; type 2 the tags after orderid.
	 */
	private static String cardInfo(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("content");
		String resourceid = r.value("resourceid");
		JSONArray tags = seed.getJSONObject("tags").optJSONArray(resourceid);
		if (tags == null) {
			return error("2", "栏目不存在");
		}
		JSONObject resource = seed.getJSONObject("resources").getJSONObject(resourceid);
		int after = "2".equals(r.value("type")) && !r.value("orderid").isEmpty() ? Integer.parseInt(r.value("orderid")) : 0;
		JSONArray page = new JSONArray();
		for (int i = 0; i < tags.length() && page.length() < Integer.parseInt(r.value("page")); i++) {
			JSONObject tag = new JSONObject(tags.getJSONObject(i).toString());
			if (tag.getInt("orderid") > after) {
				JSONArray titles = new JSONArray();
				for (JSONObject info : infos(seed)) {
					if (resourceid.equals(info.getString("resourceid")) && tag.getString("tagid").equals(info.optString("tagid"))) {
						titles.put(entry(info, false));
					}
				}
				page.put(tag.put("resourcetitle", titles));
			}
		}
		return new JSONObject().put("resourceid", resourceid).put("resname", resource.getString("name"))
				.put("flag", resource.getString("flag")).put("tag", page).toString();
	}

	/**
	 * {"resource":[{"resourcetitle":[entry with resourceid, resname]}]}: page page (num entries
	 * each) of the infos whose title or summary holds the keyword, in one column when resourceid is
	 * given; an error without a keyword.
	 */
	private static String search(Request r) throws Exception {
		String keyword = r.value("keyword").trim();
		if (keyword.isEmpty()) {
			return error("3", "请输入搜索关键字");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject info : infos(PortalServer.seed("content"))) {
			if ((r.value("resourceid").isEmpty() || r.value("resourceid").equals(info.getString("resourceid")))
					&& (info.getString("titletext").contains(keyword) || info.optString("titlesubtext").contains(keyword))) {
				found.add(info);
			}
		}
		int num = Integer.parseInt(r.value("num"));
		JSONArray page = new JSONArray();
		for (int i = (Integer.parseInt(r.value("page")) - 1) * num; i >= 0 && i < found.size() && page.length() < num; i++) {
			page.put(entry(found.get(i), true));
		}
		return titles(page);
	}

	/**
	 * {"resource":[{"resourcetitle":[entry with resourceid, resname]}]}: the pushed infos, newest
	 * first, their time being the send time; type 2 the page sent before sendtime.
	 */
	private static String pushList(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("content");
		JSONArray pushes = seed.getJSONArray("pushes");
		List<JSONObject> sent = new ArrayList<JSONObject>();
		for (int i = 0; i < pushes.length(); i++) {
			JSONObject push = pushes.getJSONObject(i);
			for (JSONObject info : infos(seed)) {
				if (info.getString("titleid").equals(push.getString("titleid"))) {
					sent.add(entry(info, true).put("time", push.getString("sendtime")));
				}
			}
		}
		Collections.sort(sent, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(b.optString("time")), Long.parseLong(a.optString("time")));
			}
		});
		boolean more = "2".equals(r.value("type")) && !r.value("sendtime").isEmpty();
		JSONArray page = new JSONArray();
		for (JSONObject push : sent) {
			if (page.length() < Integer.parseInt(r.value("page"))
					&& (!more || Long.parseLong(push.getString("time")) < Long.parseLong(r.value("sendtime")))) {
				page.put(push);
			}
		}
		return titles(page);
	}

	private static String titles(JSONArray page) throws Exception {
		return new JSONObject().put("resource", new JSONArray().put(new JSONObject().put("resourcetitle", page))).toString();
	}

	/** The info asked for by titleid. */
	private static JSONObject info(Request r) throws Exception {
		for (JSONObject info : infos(PortalServer.seed("content"))) {
			if (info.getString("titleid").equals(r.value("titleid"))) {
				return info;
			}
		}
		return null;
	}

	private static List<JSONObject> infos(JSONObject seed) throws Exception {
		JSONArray array = seed.getJSONArray("infos");
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getJSONObject(i));
		}
		return list;
	}

	/** The list entry of an info; with its column's id and name when withResource. */
	private static JSONObject entry(JSONObject info, boolean withResource) throws Exception {
		JSONObject entry = new JSONObject();
		for (String key : ENTRY) {
			if (info.has(key)) {
				entry.put(key, info.get(key));
			}
		}
		if (withResource) {
			String resourceid = info.getString("resourceid");
			entry.put("resourceid", resourceid);
			entry.put("resname", PortalServer.seed("content").getJSONObject("resources").getJSONObject(resourceid).getString("name"));
		}
		return entry;
	}

	private static String error(String modecode, String message) throws Exception {
		return new JSONObject().put("modecode", modecode).put("message", message).toString();
	}
}
