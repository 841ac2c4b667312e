/*
 * Turns the vehicle type reply into one CarSearchEntity per element of its "result" array, copying
 * "car" and "id" only when present and non-null.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wzcx_ParserCarType {

	/**
	 * Describtion:解析车类型接口
	 */
	public ArrayList<CarSearchEntity> parsercartype(String content) {
		ArrayList<CarSearchEntity> arrayList=new ArrayList<CarSearchEntity>();
		try {
			JSONObject jsonObject=new JSONObject(content);
			// A missing or null "result" returns the empty list right away.
			if(!jsonObject.isNull("result")){
			} else {
				return arrayList;
			}
			if (!"".equals(jsonObject)) {
			JSONArray resultArray=jsonObject.getJSONArray("result");
			for(int i=0;i<resultArray.length();i++){
				CarSearchEntity carSearchEntity=new CarSearchEntity();
				JSONObject resuObject=resultArray.getJSONObject(i);
				if(!resuObject.isNull("car")){
					carSearchEntity.setCar(resuObject.getString("car"));
				}
				if (!resuObject.isNull("id")) {
					carSearchEntity.setId(resuObject.getString("id"));
				}
				arrayList.add(carSearchEntity);
				
			 }
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayList;
	}
}
