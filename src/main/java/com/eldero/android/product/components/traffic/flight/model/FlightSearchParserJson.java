/*
 * Converts a flight query response into FlightSearchEntity objects, one for each element of the
 * result array. It copies eighteen keys per element, from name through FlyTime. Each key is copied
 * as a string only when it is present and not JSON null, so an absent key leaves the entity's
 * field as it started. The response's resultcode and reason go into static fields shared across
 * instances, and they stay unchanged when the response lacks them.
 */
package com.eldero.android.product.components.traffic.flight.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightSearchParserJson{
	/**
	 * Last resultcode and reason seen by any instance; a response without them leaves the earlier
	 * values in place.
	 */
	public static String FlightSearchResultcode,FlightSearchReason;
	public FlightSearchParserJson(Context context)
	{
		
	}
	public ArrayList<FlightSearchEntity> parserFlightSearch(String jsonBack)
	{
		ArrayList<FlightSearchEntity> flightsearchlist = new ArrayList<FlightSearchEntity>();
		try {
			// A body that is not a JSON object throws here and ends in the catch below with an
			// empty list.
			JSONObject json = new JSONObject(jsonBack);
			if(!json.isNull("resultcode"))
			{
				FlightSearchResultcode = json.getString("resultcode");
			}
			if(!json.isNull("reason"))
			{
				FlightSearchReason = json.getString("reason");
			}
			
			// Without a result array the method returns an empty list, never null.
			if (!json.isNull("result")) {
				JSONArray merArray = json.getJSONArray("result");
				for (int i = 0; i < merArray.length(); i++) 
				{
					JSONObject smerobj = merArray.getJSONObject(i);
					FlightSearchEntity fs = new FlightSearchEntity();
					
					// getString also returns a number as text, so a value of 85 is stored as the
					// string 85.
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
					// Added even when no key matched, so the list has one entry per array element
					// unless parsing stops early.
					flightsearchlist.add(fs);
				}
			}
		} catch (Exception e) {
			// Any exception, such as malformed JSON or a non-object element, is printed, and the
			// list built so far is returned.
			e.printStackTrace();
		}
		return flightsearchlist;
	}

}
