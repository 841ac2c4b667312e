/*
 * Turns server JSON for online surveys into app data in three ways. parserOnline stores the survey
 * list in the local "jmportal.db" database and may also store a list key in SharedPreferences.
 * parserOnlineDetail builds questions with their nested answers as an in-memory list.
 * parserOnlineSubmit copies a submit reply into a Bundle. None of the three methods throws: parse
 * or database errors are printed and the method ends early.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnlineSurveyParserJson {

	private Context context;

	public OnlineSurveyParserJson(Context context){
		this.context = context;
	}	

	/**
	 * type 1 means a refresh: it may update the stored key and it empties the table first. Any
	 * other type only adds rows.
	 */
	public void parserOnline(String oldjson, int type) {
		try {
			JSONObject jsonObject = new JSONObject(oldjson);
			if (!jsonObject.isNull("key")) {
				SharedPreferences sharedPreferences = context.getSharedPreferences("infokeys", Activity.MODE_PRIVATE);
				String oldkey = sharedPreferences.getString("researchkey", "0");
				String newkey = jsonObject.getString("key");
				// The key is written only on a refresh and only when it changed. For example, with
				// stored "0", server key "5" and type 1, "5" is saved. With type 2, "0" stays.
				if (!oldkey.equals(newkey) && type == 1) {
					sharedPreferences.edit().putString("researchkey", newkey).commit();
				}			
			}
			if (!jsonObject.isNull("info")) {
				JSONArray jsonarr = jsonObject.getJSONArray("info");
				// 刷新时换掉本地库中的列表，更多时接在后面
				DbUtils db = DbUtils.create(context, "jmportal.db", 1, null);
				// The table is cleared as soon as "info" is present, even if the array is empty,
				// so an empty refresh leaves no stored surveys.
				if (type == 1) {
					db.deleteAll(OnlineSurveyListEntity.class);
				}
				// Each array element becomes a new entity that is saved on its own. If an element
				// fails to parse, the loop stops and the remaining elements are not saved.
				for(int i=0;i<jsonarr.length();i++){
					JSONObject object = jsonarr.getJSONObject(i) ;
					OnlineSurveyListEntity onlineListEntity = new OnlineSurveyListEntity();
					if (!object.isNull("surveyID")) {
						onlineListEntity.setSurveyID(object.getString("surveyID"));
					}
					if (!object.isNull("titleStr")) {
						onlineListEntity.setTitleStr(object.getString("titleStr"));
					}
					if (!object.isNull("startTime")) {
						onlineListEntity.setStartTime(object.getString("startTime"));
					}
					if (!object.isNull("endTime")) {
						onlineListEntity.setEndTime(object.getString("endTime"));
					}
					if (!object.isNull("surveyState")) {
						onlineListEntity.setSurveyState(object.getString("surveyState"));
					}
					if (!object.isNull("orderid")) {
						onlineListEntity.setOrderid(object.getString("orderid"));
					}
					if (!object.isNull("topid")) {
						onlineListEntity.setTopid(object.getString("topid"));
					}
					if (!object.isNull("time")) {
						onlineListEntity.setTime(object.getString("time"));
					}
					db.save(onlineListEntity);
				}
			}
		} catch (Exception e) {
			// Any JSON or database failure ends up here. It is only printed, and the caller is not
			// told.
			e.printStackTrace();
		}
	}
	
	
	//解析在线调查的详情
	public ArrayList<OnlineSurveyDetailEntity> parserOnlineDetail(String json) {
		// The list is never null. Malformed input gives an empty list or the items parsed before
		// the error.
		ArrayList<OnlineSurveyDetailEntity> entities = new ArrayList<OnlineSurveyDetailEntity>();
		try {
			JSONArray jsonArray = new JSONArray(json);
			for(int i=0;i<jsonArray.length();i++){
				OnlineSurveyDetailEntity detailEntity = new OnlineSurveyDetailEntity();
				JSONObject jsonobj = jsonArray.getJSONObject(i);
				// Keys are read exactly as the server spells them. An absent or null key leaves
				// that field at the entity's default.
				if (!jsonobj.isNull("titieId")) {
					detailEntity.setTitleId(jsonobj.getString("titieId"));
				}
				if (!jsonobj.isNull("titieName")) {
					detailEntity.setTitleName(jsonobj.getString("titieName"));
				}
				if (!jsonobj.isNull("total")) {
					// org.json's getInt accepts numeric strings, so "12" becomes 12. A non-numeric
					// value throws JSONException, which ends the whole parse.
					detailEntity.setTotal(jsonobj.getInt("total"));
				}
				if (!jsonobj.isNull("type")) {
					detailEntity.setType(jsonobj.getString("type"));
				}
				// A question without "answerArray" never gets setAnswerEntities called, so its
				// answer list keeps the entity's own default.
				if (!jsonobj.isNull("answerArray")) {
					JSONArray answerArray = jsonobj.getJSONArray("answerArray");
					ArrayList<OnlineSurveyAnswerEntity> answerEntities = new ArrayList<OnlineSurveyAnswerEntity>();
					for(int j=0;j<answerArray.length();j++){
						JSONObject answerobj = answerArray.getJSONObject(j);
						OnlineSurveyAnswerEntity onlineSurveyAnswerEntity = new OnlineSurveyAnswerEntity();
						if (!answerobj.isNull("answerId")) {
							onlineSurveyAnswerEntity.setAnswerId(answerobj.getString("answerId"));
						}
						if (!answerobj.isNull("answerTitle")) {
							onlineSurveyAnswerEntity.setAnswerTitle(answerobj.getString("answerTitle"));
						}
						if (!answerobj.isNull("answerNum")) {
							onlineSurveyAnswerEntity.setAnswerNum(answerobj.getInt("answerNum"));
						}
						answerEntities.add(onlineSurveyAnswerEntity);
					}
					detailEntity.setAnswerEntities(answerEntities);
				}
				entities.add(detailEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entities;				
	}
	
	//解析在线调查提交
	public Bundle parserOnlineSubmit(String json){
		// A key is put in the Bundle only when the reply has it with a non-null value. Callers
		// must handle a missing "result" or "message".
		Bundle bundle = new Bundle();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("result")) {
				bundle.putString("result", jsonObject.getString("result"));
			}
			
			if (!jsonObject.isNull("message")) {
				bundle.putString("message", jsonObject.getString("message"));	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bundle;
	}
	
	
}
