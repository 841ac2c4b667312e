// Part of the replacement server (see PortalServer): the paths the app calls while starting —
// splash pictures, version check and package download, channel list and each channel's columns —
// answered from the seed stubs/server/start.json.
package server;

import org.json.JSONObject;

public class StartPaths {

	/** The newest published version, as a test publishes it; null takes the seed's. */
	public static String published;

	static void register(PortalServer s) {
		s.on("/Interface/base/splashapi.jsp", StartPaths::splash);
		s.on("/Interface/base/update.jsp", StartPaths::update);
		s.on("/download/jmportal.apk", StartPaths::download);
		s.on("/Interface/base/channelsapi.jsp", StartPaths::channels);
		s.on("/Interface/base/allcolapi.jsp", StartPaths::allcol);
	}

	/** {"flag","pics":[{"pic","text","link"}]}; "{}" when the app already holds this flag. */
	private static String splash(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("start");
		String error = siteError(seed, r);
		if (error != null) {
			return error;
		}
		JSONObject splash = seed.getJSONObject("splash");
		return splash.getString("flag").equals(r.param("flag")) ? "{}" : splash.toString();
	}

	/**
	 * hasnew "0" when the version sent is the newest; "1" (optional) or "2" (below minversion,
	 * forced) with updatemsg {newversion, prompt} and downloadurl otherwise.
	 */
	private static String update(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("start");
		String error = siteError(seed, r);
		if (error != null) {
			return error;
		}
		JSONObject update = seed.getJSONObject("update");
		String newest = published != null ? published : update.getString("newversion");
		String version = r.param("version");
		JSONObject answer = new JSONObject();
		if (compare(version, newest) >= 0) {
			return answer.put("hasnew", "0").toString();
		}
		answer.put("hasnew", compare(version, update.getString("minversion")) < 0 ? "2" : "1");
		answer.put("updatemsg", new JSONObject().put("newversion", newest).put("prompt", update.getString("prompt")));
		answer.put("downloadurl", "http://api.portal.example/download/jmportal.apk?version=" + newest);
		return answer.toString();
	}

	/** The package of the newest version; 404 for any other version. */
	private static String download(Request r) throws Exception {
		String newest = published != null ? published
				: PortalServer.seed("start").getJSONObject("update").getString("newversion");
		return newest.equals(r.param("version")) ? "jmportal package " + newest : null;
	}

	/** {"flag","channels":[{"id","name","type","coltype","hudongtype","hudongurl","firstpic",...}]} */
	private static String channels(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("start");
		String error = siteError(seed, r);
		return error != null ? error : seed.getJSONObject("channels").toString();
	}

	/**
	 * {"flag","resource":[{"resourceid","resourcename","resourcetype","commontype",...}]} of the
	 * channel asked; only {"flag"} when the app already holds this flag.
	 */
	private static String allcol(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("start");
		String error = siteError(seed, r);
		if (error != null) {
			return error;
		}
		JSONObject columns = seed.getJSONObject("columns").optJSONObject(String.valueOf(r.param("channelid")));
		if (columns == null) {
			return new JSONObject().put("modecode", "2").put("message", "频道不存在").toString();
		}
		String flag = columns.getString("flag");
		return flag.equals(r.param("flag")) ? new JSONObject().put("flag", flag).toString() : columns.toString();
	}

	/** The portal's error answer {"modecode","message"} for a site it does not serve, else null. */
	private static String siteError(JSONObject seed, Request r) throws Exception {
		if (seed.getString("siteid").equals(r.param("siteid"))) {
			return null;
		}
		return new JSONObject().put("modecode", "1").put("message", "站点不存在").toString();
	}

	/** Compares dotted version numbers ("1.0" < "1.1" < "1.10"); a missing version is oldest. */
	private static int compare(String a, String b) {
		if (a == null || a.isEmpty()) {
			return -1;
		}
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}
}
