// Part of the replacement server (see PortalServer): stock quotes (web.juhe.cn:8080), the phone
// directory and the weather cities and forecasts, answered from the seed stubs/server/servicelife.json.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicelifePaths {

	static void register(PortalServer s) {
		s.on("/finance/stock/hs", r -> stock(r, "hs", "gid"));
		s.on("/finance/stock/hk", r -> stock(r, "hk", "num"));
		s.on("/finance/stock/usa", r -> stock(r, "usa", "gid"));
		s.on("/Interface/HMT/HMTCX.jsp", r -> phone().getJSONArray("grid").toString());
		s.on("/Interface/HMT/HMTList.jsp", r -> phone().getJSONArray("list").toString());
		s.on("/Interface/HMT/HMTArtical.jsp", ServicelifePaths::phoneDetail);
		s.on("/Interface/base/weatherCity.jsp", ServicelifePaths::weatherCity);
		s.on("/Interface/base/weatherInfo.jsp", ServicelifePaths::weatherInfo);
	}

	/**
	 * {"resultcode","reason","result":[{"data",...,"gopicture"}]} of the market's stock named by the
	 * code parameter; "result" null for a wrong key or an unknown code.
	 */
	private static String stock(Request r, String market, String codeParam) throws Exception {
		JSONObject seed = PortalServer.seed("servicelife");
		JSONObject answer = new JSONObject();
		if (!seed.getString("stockkey").equals(r.param("key"))) {
			return answer.put("resultcode", "101").put("reason", "错误的请求KEY").put("result", JSONObject.NULL).toString();
		}
		JSONObject stock = seed.getJSONObject(market).optJSONObject(String.valueOf(r.param(codeParam)));
		if (stock == null) {
			return answer.put("resultcode", "202").put("reason", "股票代码不存在").put("result", JSONObject.NULL).toString();
		}
		return answer.put("resultcode", "200").put("reason", "SUCCESSED!").put("result", new JSONArray().put(stock)).toString();
	}

	private static JSONObject phone() throws Exception {
		return PortalServer.seed("servicelife").getJSONObject("phone");
	}

	/** The first entry of the directory with its introduction (the app names none). */
	private static String phoneDetail(Request r) throws Exception {
		JSONObject first = phone().getJSONArray("list").getJSONObject(0);
		return new JSONObject().put("telephonename", first.getString("telephonename"))
				.put("telephoneimage", first.getString("telephoneimage"))
				.put("telephonenumber", first.getString("landlinenumber"))
				.put("telephonedetail", first.getString("telephonedetail")).toString();
	}

	/** The weather column's cities; only {"flag"} when the app already holds this flag. */
	private static String weatherCity(Request r) throws Exception {
		JSONObject cities = PortalServer.seed("servicelife").getJSONObject("weathercity")
				.optJSONObject(String.valueOf(r.param("resourceid")));
		if (cities == null) {
			return new JSONObject().put("modecode", "1").put("message", "栏目不存在").toString();
		}
		String flag = cities.getString("flag");
		return flag.equals(r.param("flag")) ? new JSONObject().put("flag", flag).toString() : cities.toString();
	}

	/** {"cityid","cityname","weather":[days]} of a city of the column, by citycode. */
	private static String weatherInfo(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("servicelife");
		JSONObject cities = seed.getJSONObject("weathercity").optJSONObject(String.valueOf(r.param("resourceid")));
		JSONArray list = cities == null ? new JSONArray() : cities.getJSONArray("citys");
		for (int i = 0; i < list.length(); i++) {
			JSONObject city = list.getJSONObject(i);
			if (city.getString("cityid").equals(r.param("citycode"))) {
				return new JSONObject().put("cityid", city.getString("cityid")).put("cityname", city.getString("cityname"))
						.put("weather", seed.getJSONObject("weather").getJSONArray(city.getString("cityid"))).toString();
			}
		}
		return new JSONObject().put("modecode", "2").put("message", "没有该城市的天气").toString();
	}
}
