/*
 * Converts a route query response into FlightSearchEntity objects, the same type
 * FlightSearchParserJson fills. It reads thirty keys per element: the eighteen that parser reads
 * plus DepCode4, ArrCode4, DepAirport, ArrAirport, DepTerminal, ArrTerminal, DepDelay, ArrDelay,
 * DepTrafficState, DepTemperature, ArrTrafficState and ArrTemperature. Each key is copied as a
 * string only when present and not JSON null. The response's resultcode and reason are kept in
 * static fields shared by every instance.
 */
package com.eldero.android.product.components.traffic.flight.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RouteSearchParserJson{
	/**
	 * Overwritten by each parse that finds the key. A later response without resultcode keeps the
	 * previous value, so a stale code can remain.
	 */
	public static String RouteSearchResultcode,RouteSearchReason;
	public RouteSearchParserJson(Context context)
	{
		
	}
	public ArrayList<FlightSearchEntity> parserRouteSearch(String jsonBack)
	{
		ArrayList<FlightSearchEntity> routesearchlist = new ArrayList<FlightSearchEntity>();
		try {
			// A body that is not a JSON object throws here and is caught below, and the method
			// returns an empty list.
			JSONObject json = new JSONObject(jsonBack);
			if(!json.isNull("resultcode"))
			{
				RouteSearchResultcode = json.getString("resultcode");
			}
			if(!json.isNull("reason"))
			{
				RouteSearchReason = json.getString("reason");
			}
			
			// A missing or null result gives an empty list, never null.
			if (!json.isNull("result")) {
				JSONArray merArray = json.getJSONArray("result");
				for (int i = 0; i < merArray.length(); i++) 
				{
					JSONObject smerobj = merArray.getJSONObject(i);
					// A fresh entity per element, so entries never share field values.
					FlightSearchEntity fs = new FlightSearchEntity();
					
					// Every key follows the same rule: a present, non-null value is copied,
					// numbers included as text, and an absent key leaves that field unset.
					if(!smerobj.isNull("name"))
					{
						fs.setName(smerobj.getString("name"));
					}
					if(!smerobj.isNull("complany"))
					{
						fs.setComplany(smerobj.getString("complany"));
					}
					if(!smerobj.isNull("AirModel"))
					{
						fs.setAirModel(smerobj.getString("AirModel"));
					}
					if(!smerobj.isNull("AirAge"))
					{
						fs.setAirAge(smerobj.getString("AirAge"));
					}
					if(!smerobj.isNull("start"))
					{
						fs.setStart(smerobj.getString("start"));
					}
					if(!smerobj.isNull("end"))
					{
						fs.setEnd(smerobj.getString("end"));
					}
					if(!smerobj.isNull("DepCode"))
					{
						fs.setDepCode(smerobj.getString("DepCode"));
					}
					if(!smerobj.isNull("ArrCode"))
					{
						fs.setArrCode(smerobj.getString("ArrCode"));
					}
					// From here on come keys that FlightSearchParserJson does not read, so
					// entities from that parser never carry these values.
					if(!smerobj.isNull("DepCode4"))
					{
						fs.setDepCode4(smerobj.getString("DepCode4"));
					}
					if(!smerobj.isNull("ArrCode4"))
					{
						fs.setArrCode4(smerobj.getString("ArrCode4"));
					}
					if(!smerobj.isNull("DepAirport"))
					{
						fs.setDepAirport(smerobj.getString("DepAirport"));
					}
					if(!smerobj.isNull("ArrAirport"))
					{
						fs.setArrAirport(smerobj.getString("ArrAirport"));
					}
					if(!smerobj.isNull("DepTerminal"))
					{
						fs.setDepTerminal(smerobj.getString("DepTerminal"));
					}
					if(!smerobj.isNull("ArrTerminal"))
					{
						fs.setArrTerminal(smerobj.getString("ArrTerminal"));
					}
					if(!smerobj.isNull("status"))
					{
						fs.setStatus(smerobj.getString("status"));
					}
					if(!smerobj.isNull("DepTime"))
					{
						fs.setDepTime(smerobj.getString("DepTime"));
					}
					if(!smerobj.isNull("ArrTime"))
					{
						fs.setArrTime(smerobj.getString("ArrTime"));
					}
					if(!smerobj.isNull("Dexpected"))
					{
						fs.setDexpected(smerobj.getString("Dexpected"));
					}
					if(!smerobj.isNull("Aexpected"))
					{
						fs.setAexpected(smerobj.getString("Aexpected"));
					}
					if(!smerobj.isNull("Dactual"))
					{
						fs.setDactual(smerobj.getString("Dactual"));
					}
					if(!smerobj.isNull("Aactual"))
					{
						fs.setAactual(smerobj.getString("Aactual"));
					}
					if(!smerobj.isNull("food"))
					{
						fs.setFood(smerobj.getString("food"));
					}
					if(!smerobj.isNull("OnTimeRate"))
					{
						fs.setOnTimeRate(smerobj.getString("OnTimeRate"));
					}
					if(!smerobj.isNull("FlyTime"))
					{
						fs.setFlyTime(smerobj.getString("FlyTime"));
					}
					// Delay values are stored as the raw strings from the response, with no
					// parsing into numbers.
					if(!smerobj.isNull("DepDelay"))
					{
						fs.setDepDelay(smerobj.getString("DepDelay"));
					}
					if(!smerobj.isNull("ArrDelay"))
					{
						fs.setArrDelay(smerobj.getString("ArrDelay"));
					}
					if(!smerobj.isNull("DepTrafficState"))
					{
						fs.setDepTrafficState(smerobj.getString("DepTrafficState"));
					}
					if(!smerobj.isNull("DepTemperature"))
					{
						fs.setDepTemperature(smerobj.getString("DepTemperature"));
					}
					if(!smerobj.isNull("ArrTrafficState"))
					{
						fs.setArrTrafficState(smerobj.getString("ArrTrafficState"));
					}
					if(!smerobj.isNull("ArrTemperature"))
					{
						fs.setArrTemperature(smerobj.getString("ArrTemperature"));
					}					
					// Added even when no key matched, so an element with no known keys still
					// yields an entry with every field unset.
					routesearchlist.add(fs);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a non-object element, is printed, and the entries built
			// before it are returned. If the third element fails, the list holds two.
			e.printStackTrace();
		}
		return routesearchlist;
	}

}
