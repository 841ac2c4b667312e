/*
 * Parses the city-list JSON into CityEntity objects, taking each element's city and spell values.
 * It also records the response's resultcode and reason in static fields shared by all instances.
 * Keys that are absent or JSON null are skipped, and the entity keeps its own defaults for them.
 */
package com.eldero.android.product.components.traffic.flight.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityParserJson{
	public static String CityResultcode,CityReason;
	public CityParserJson(Context context)
	{
		
	}
	public ArrayList<CityEntity> parserCity(String jsonBack)
	{
		ArrayList<CityEntity> citylist = new ArrayList<CityEntity>();
		try {
			JSONObject json = new JSONObject(jsonBack);
			if(!json.isNull("resultcode"))
			{
				CityResultcode = json.getString("resultcode");
			}
			if(!json.isNull("reason"))
			{
				CityReason = json.getString("reason");
			}
			
			// No result array yields an empty list. A failure partway through keeps the cities
			// parsed before it.
			if (!json.isNull("result")) {
				JSONArray merArray = json.getJSONArray("result");
				for (int i = 0; i < merArray.length(); i++) 
				{
					JSONObject smerobj = merArray.getJSONObject(i);
					CityEntity ce = new CityEntity();
					
					if(!smerobj.isNull("city"))
					{
						ce.setCity(smerobj.getString("city"));
					}
					if(!smerobj.isNull("spell"))
					{
						ce.setSpell(smerobj.getString("spell"));
					}
					
					citylist.add(ce);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return citylist;
	}

}
