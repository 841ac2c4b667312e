// Part of the replacement server (see PortalServer): the flight web API (apis.juhe.cn/plan/...) and
// the vehicle-violation web API (v.juhe.cn/wz/...), answered from stubs/server/traffic.json.
package server;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class TrafficPaths {

	static void register(PortalServer s) {
		s.on("/plan/city", r -> ok(seed().getJSONArray("cities")));
		// 航班查询：按航班号
		s.on("/plan/s", r -> ok(filter("flights", "name", r.param("name"), null, null)));
		// 航线查询：按起飞、到达机场三字码
		s.on("/plan/s2s", r -> ok(filter("flights", "DepCode", r.param("start"), "ArrCode", r.param("end"))));
		s.on("/plan/airport", r -> ok(filter("airports", "airport3", r.param("code"), null, null)));
		s.on("/wz/hpzl", r -> ok(seed().getJSONArray("carTypes")));
		s.on("/wz/citys", r -> ok(seed().getJSONObject("provinces")));
		s.on("/wz/query", TrafficPaths::query);
	}

	private static JSONObject seed() throws Exception {
		return PortalServer.seed("traffic");
	}

	private static String ok(Object result) throws Exception {
		return new JSONObject().put("resultcode", "200").put("reason", "Success").put("result", result).toString();
	}

	private static String error(String code, String reason) throws Exception {
		return new JSONObject().put("resultcode", code).put("reason", reason).put("result", JSONObject.NULL).toString();
	}

	/** The seed rows whose key equals the value (ignoring case), and key2 value2 too when given. */
	private static JSONArray filter(String list, String key, String value, String key2, String value2) throws Exception {
		JSONArray all = seed().getJSONArray(list);
		JSONArray found = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.getString(key).equalsIgnoreCase(value) && (key2 == null || o.getString(key2).equalsIgnoreCase(value2))) {
				found.put(o);
			}
		}
		return found;
	}

	/**
	 * 违章查询: the city's rule says which numbers it needs and how many trailing characters
	 * (0 = the whole number); a known car must match them, an unknown car has no violations.
	 */
	private static String query(Request r) throws Exception {
		JSONObject seed = seed();
		JSONObject provinces = seed.getJSONObject("provinces");
		JSONObject city = null;
		String province = null;
		for (Iterator<String> it = provinces.keys(); it.hasNext();) {
			String p = it.next();
			JSONArray citys = provinces.getJSONObject(p).getJSONArray("citys");
			for (int i = 0; i < citys.length(); i++) {
				if (citys.getJSONObject(i).getString("city_code").equals(r.param("city"))) {
					city = citys.getJSONObject(i);
					province = p;
				}
			}
		}
		if (city == null) {
			return error("201", "城市代码错误");
		}
		String hphm = r.param("hphm");
		JSONArray lists = new JSONArray();
		JSONArray cars = seed.getJSONArray("cars");
		for (int i = 0; i < cars.length(); i++) {
			JSONObject car = cars.getJSONObject(i);
			if (car.getString("city").equals(city.getString("city_code")) && car.getString("hphm").equals(hphm)) {
				if ("1".equals(city.getString("engine"))
						&& !tail(car.getString("engineno"), city.getInt("engineno")).equals(r.param("engineno"))) {
					return error("203", "发动机号不正确");
				}
				if ("1".equals(city.getString("classa"))
						&& !tail(car.getString("classno"), city.getInt("classno")).equals(r.param("classano"))) {
					return error("204", "车架号不正确");
				}
				lists = car.getJSONArray("lists");
			}
		}
		return ok(new JSONObject().put("province", province).put("city", city.getString("city_code"))
				.put("hphm", hphm).put("lists", lists));
	}

	private static String tail(String number, int count) {
		return count == 0 ? number : number.substring(number.length() - count);
	}
}
