/*
 * Turns the city reply into Wzcx_CityEntity objects. The reply's "result" object holds one entry
 * per province. Each entry gives a province name and code and a "citys" array, which becomes a
 * list of CitySecondEntity. Keys are collected first, and then each value is re-parsed from its
 * text. Any JSON error ends the parse and returns the provinces completed so far.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wzcx_ParserCitySelect {
	public ArrayList<Wzcx_CityEntity> parsercartype(String content) {
		ArrayList<Wzcx_CityEntity> cityarraylist = new ArrayList<Wzcx_CityEntity>();
		try {
			JSONObject jsonObject = new JSONObject(content);
			// A missing or null "result" returns an empty list.
			if (!jsonObject.isNull("result")) {
			} else {
				return cityarraylist;
			}
			if (!"".equals(jsonObject)) {
				JSONObject resultobj = jsonObject.getJSONObject("result");
				// 取出key值，归集
				Iterator<String> iterator = resultobj.keys();
				List<String> keyListstr = new ArrayList<String>();
				while (iterator.hasNext()) {
					String keyValstr = iterator.next().toString();
					keyListstr.add(keyValstr);
				}
				for (int i = 0; i < keyListstr.size(); i++) {
					// getString yields the value's JSON text, which is parsed again. A value that
					// is not an object throws, ending the whole parse at this province.
					JSONObject onecity_resultobject = new JSONObject(
							resultobj.getString(keyListstr.get(i)));// 一个城市数组
					Wzcx_CityEntity cityentity = new Wzcx_CityEntity();
					if (!onecity_resultobject.isNull("province")) {
						cityentity.setProvince(onecity_resultobject
								.getString("province"));
					}
					if (!onecity_resultobject.isNull("province_code")) {
						cityentity.setProvince_code(onecity_resultobject
								.getString("province_code"));
					}
					// A province without "citys" is still added, with no city list set.
					if (!onecity_resultobject.isNull("citys")) {
						JSONArray citysarray = onecity_resultobject
								.getJSONArray("citys");
						ArrayList<CitySecondEntity> city_slist = new ArrayList<CitySecondEntity>();
						for (int j = 0; j < citysarray.length(); j++) {
							CitySecondEntity citysecondentity = new CitySecondEntity();
							JSONObject cityson = citysarray.getJSONObject(j);
							// Each field is copied only when present and non-null, so an absent
							// key leaves that field of the entity unset.
							if (!cityson.isNull("city_name")) {
								citysecondentity.setCity_name(cityson
										.getString("city_name"));
							}
							if (!cityson.isNull("city_code")) {
								citysecondentity.setCity_code(cityson
										.getString("city_code"));
							}
							if (!cityson.isNull("abbr")) {
								citysecondentity.setAbbr(cityson
										.getString("abbr"));
							}
							if (!cityson.isNull("engine")) {
								citysecondentity.setEngine(cityson
										.getString("engine"));
							}
							if (!cityson.isNull("engineno")) {
								citysecondentity.setEngineno(cityson
										.getString("engineno"));
							}
							if (!cityson.isNull("classa")) {
								citysecondentity.setClassa(cityson
										.getString("classa"));
							}
							if (!cityson.isNull("class")) {
								citysecondentity.setClass1(cityson
										.getString("class"));
							}
							if (!cityson.isNull("classno")) {
								citysecondentity.setClassno(cityson
										.getString("classno"));
							}
							if (!cityson.isNull("regist")) {
								citysecondentity.setRegist(cityson
										.getString("regist"));
							}
							if (!cityson.isNull("registno")) {
								citysecondentity.setRegistno(cityson
										.getString("registno"));
							}
							city_slist.add(citysecondentity);
						}
						cityentity.setCitySecondEntity(city_slist);
					}
					// A province is added only after all its cities parse, so an error inside one
					// city drops that province and every one after it.
					cityarraylist.add(cityentity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cityarraylist;
	}
}
