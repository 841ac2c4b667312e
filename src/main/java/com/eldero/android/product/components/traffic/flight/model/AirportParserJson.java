/*
 * Turns a JSON response into a list of AirportEntity objects, copying city, airport, airport3,
 * airport4 and introduce from each element of the result array. The response's resultcode and
 * reason are stored in static fields that every instance shares. A stored value is replaced only
 * when the response carries it. The Context passed to the constructor is not kept.
 */
package com.eldero.android.product.components.traffic.flight.model;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AirportParserJson{
	public static String AirportResultcode,AirportReason;
	public AirportParserJson(Context context)
	{
		
	}
	public ArrayList<AirportEntity> parserAirport(String jsonBack)
	{
		ArrayList<AirportEntity> airportlist = new ArrayList<AirportEntity>();
		try {
			JSONObject json = new JSONObject(jsonBack);
			if(!json.isNull("resultcode"))
			{
				AirportResultcode = json.getString("resultcode");
			}
			if(!json.isNull("reason"))
			{
				AirportReason = json.getString("reason");
			}
			
			// A missing or null result gives an empty list. Any parse failure is printed and the
			// entries built so far are returned, so the list holds two airports if the third
			// element is not an object.
			if (!json.isNull("result")) {
				JSONArray merArray = json.getJSONArray("result");
				for (int i = 0; i < merArray.length(); i++) 
				{
					JSONObject smerobj = merArray.getJSONObject(i);
					AirportEntity ae = new AirportEntity();
					
					if(!smerobj.isNull("city"))
					{
						ae.setCity(smerobj.getString("city"));
					}
					if(!smerobj.isNull("airport"))
					{
						ae.setAirport(smerobj.getString("airport"));
					}
					if(!smerobj.isNull("airport3"))
					{
						ae.setAirport3(smerobj.getString("airport3"));
					}
					if(!smerobj.isNull("airport4"))
					{
						ae.setAirport4(smerobj.getString("airport4"));
					}
					if(!smerobj.isNull("introduce"))
					{
						ae.setIntroduce(smerobj.getString("introduce"));
					}
					airportlist.add(ae);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return airportlist;
	}

}
