// Part of the replacement server (see PortalServer): the official blogs' post lists, by page number
// (Sina) or after the last post shown (QQ), from the seed stubs/server/blog.json (posts newest first
// under each resourceid), and the coordinate conversion of api.map.baidu.com (geoconv) that turns GPS
// positions into the map's.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class BlogPaths {

	/**
	 * The map's coordinates (to=5) are the GPS ones (from=1) shifted by this fixed offset in degrees
	 * (near the real shift in eastern China); answers are rounded to 6 decimals.
	 */
	static final double LNG_OFFSET = 0.0110;
	static final double LAT_OFFSET = 0.0040;

	static void register(PortalServer s) {
		s.on("/Interface/base/sinablog.jsp", BlogPaths::sina);
		s.on("/Interface/base/qqblog.jsp", BlogPaths::qq);
		s.on("/geoconv/v1/", BlogPaths::geoconv);
	}

	/** {list:[post]}: page (from 1) of count posts. */
	private static String sina(Request r) throws Exception {
		JSONArray posts = posts(r.param("resourceid"));
		int count = Integer.parseInt(r.param("count"));
		int from = (Integer.parseInt(r.param("page")) - 1) * count;
		JSONArray list = new JSONArray();
		for (int i = from; i < posts.length() && i < from + count; i++) {
			list.put(posts.get(i));
		}
		return new JSONObject().put("list", list).toString();
	}

	/**
	 * {list:[post]}: reqnum posts; pageflag 0 from the newest, 1 those after the post lastid whose
	 * time in seconds is pagetime (older ones, or as old and listed after it).
	 */
	private static String qq(Request r) throws Exception {
		JSONArray posts = posts(r.param("resourceid"));
		int reqnum = Integer.parseInt(r.param("reqnum"));
		boolean next = "1".equals(r.param("pageflag"));
		long pagetime = next ? Long.parseLong(r.param("pagetime")) : 0;
		int last = -1;
		for (int i = 0; i < posts.length(); i++) {
			if (posts.getJSONObject(i).getString("weiboid").equals(r.param("lastid"))) {
				last = i;
			}
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < posts.length() && list.length() < reqnum; i++) {
			long seconds = posts.getJSONObject(i).getLong("weibotime") / 1000;
			if (!next || seconds < pagetime || (seconds == pagetime && last >= 0 && i > last)) {
				list.put(posts.get(i));
			}
		}
		return new JSONObject().put("list", list).toString();
	}

	/** The seed's posts of one blog, newest first; none for an unknown resourceid. */
	private static JSONArray posts(String resourceid) throws Exception {
		JSONObject blogs = PortalServer.seed("blog").getJSONObject("blogs");
		return blogs.has(resourceid) ? blogs.getJSONArray(resourceid) : new JSONArray();
	}

	/**
	 * coords "lng,lat;lng,lat..." from=1 to=5: {status:0,result:[{x,y}]} with x, y the converted
	 * longitude and latitude; {status:..., message} for any other conversion or a bad coordinate.
	 */
	private static String geoconv(Request r) throws Exception {
		// The Baidu service also converts other from/to pairs and requires an ak key; here only 1
		// to 5 is served and no key is read.
		if (!"1".equals(r.param("from")) || !"5".equals(r.param("to"))) {
			return new JSONObject().put("status", 21).put("message", "from or to not supported").toString();
		}
		JSONArray result = new JSONArray();
		try {
			for (String pair : r.param("coords").split(";")) {
				String[] lngLat = pair.split(",");
				result.put(new JSONObject().put("x", round(Double.parseDouble(lngLat[0]) + LNG_OFFSET))
						.put("y", round(Double.parseDouble(lngLat[1]) + LAT_OFFSET)));
			}
		} catch (RuntimeException e) {
			return new JSONObject().put("status", 24).put("message", "coords format error").toString();
		}
		return new JSONObject().put("status", 0).put("result", result).toString();
	}

	private static double round(double degrees) {
		return Math.round(degrees * 1e6) / 1e6;
	}
}
