package com.eldero.android.product.components.traffic.vehicleViolation.model;

import android.os.Handler;
import android.os.Message;

import com.eldero.android.product.config.BaseConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a violation query response and posts the records to the handler with what 124, or
 * REQUEST_FAIL when the response holds no result.
 */
public class Wzcx_ParserCheck {
	
	private Handler handler;
	
	public Wzcx_ParserCheck(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 
	 *@function:解析车辆的查询的信息
	 *@param content
	 */ 
	public void parsercartype(String content) {
		ArrayList<CarSearchEntity> carbreak_arrayList=new ArrayList<CarSearchEntity>();
		try {
			JSONObject jsonObject=new JSONObject(content);
			// Missing or null "result" (an error status) posts REQUEST_FAIL.
			if(!jsonObject.isNull("result")){
			} else {
				handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
				return;
			}
			if(!"".equals(jsonObject)){
				JSONObject resultobject=jsonObject.getJSONObject("result");
				// When "lists" is absent an empty list is still posted, so the handler sees zero
				// records rather than silence.
				if(!resultobject.isNull("lists")){	
					JSONArray resultArray=resultobject.getJSONArray("lists");
					for(int i=0;i<resultArray.length();i++){
						CarSearchEntity carSearchEntity=new CarSearchEntity();
						JSONObject resuObject=resultArray.getJSONObject(i);
						if(!resuObject.isNull("date")){
							carSearchEntity.setDate(resuObject.getString("date"));
						}
						if(!resuObject.isNull("area")){
							carSearchEntity.setArea(resuObject.getString("area"));
						}
						if(!resuObject.isNull("act")){
							carSearchEntity.setAct(resuObject.getString("act"));
						}
						if(!resuObject.isNull("code")){
							carSearchEntity.setCode(resuObject.getString("code"));
						}
						if(!resuObject.isNull("fen")){
							carSearchEntity.setFen(resuObject.getString("fen"));
						}
						if(!resuObject.isNull("money")){
							carSearchEntity.setMoney(resuObject.getString("money"));
						}
						if(!resuObject.isNull("handled")){
							carSearchEntity.setHandled(resuObject.getString("handled"));
						}
						carbreak_arrayList.add(carSearchEntity);
					}
				}
			}
			//违章记录集合
			Message message=new Message();
			message.what=124;
			message.obj=carbreak_arrayList;
			// Sent from inside the try, so a JSON error anywhere above posts REQUEST_FAIL instead.
			handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(BaseConfig.REQUEST_FAIL);
		}
	}
}
