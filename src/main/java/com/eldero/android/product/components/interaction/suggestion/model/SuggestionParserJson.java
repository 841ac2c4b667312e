/*
 * Turns JSON replies from the suggestion service into entities. The solicitation list is written
 * to the local database and the list's key to SharedPreferences, so callers read them back from
 * storage afterward. The detail, the idea list and the commit reply are returned directly. Each
 * parser catches parse errors and prints them, so bad JSON yields an empty or partly filled result
 * rather than an exception.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestionParserJson {
	
	private Context context;
	
	public SuggestionParserJson(Context context) {
		this.context = context;
	}
	
	public void parserIdeaLevyList(String jsonBack, int type) {
		try {
			JSONObject object = new JSONObject(jsonBack);
			
			// The key is saved only on a refresh (type 1), and only when it differs from the
			// stored value, which defaults to "0".
			if (!object.isNull("key")) {
				// 将key值保存到本地
				SharedPreferences settings = context.getSharedPreferences("infokeys", Context.MODE_PRIVATE);
				String oldKey = settings.getString("ideakey", "0");
				String newKey = object.getString("key");
				if (!oldKey.equals(newKey)) {
					if (type == 1) {
						settings.edit().putString("ideakey", newKey).commit();
					}
				}
			}
			
			if (!object.isNull("info")) {
				JSONArray info = object.getJSONArray("info");
				// 刷新时换掉本地库中的列表，更多时接在后面
				DbUtils db = DbUtils.create(context, "jmportal.db", 1, null);
				// Type 1 clears the table first so that the response replaces the list; any other
				// type appends, and getIdeaLevyList pages through the result in rowid order.
				if (type == 1) {
					db.deleteAll(SuggestionListEntity.class);
				}
				for (int i = 0; i < info.length(); i++) {
					JSONObject ideaLevyListJson = info.getJSONObject(i);
					SuggestionListEntity ideaLevyListEntity = new SuggestionListEntity();
					// Fields that are absent or JSON null are left unset on the entity.
					if (!ideaLevyListJson.isNull("solicitationID")) {
						ideaLevyListEntity.setSolicitationID(ideaLevyListJson
								.getString("solicitationID"));
					}
					if (!ideaLevyListJson.isNull("titleStr")) {
						ideaLevyListEntity.setTitleStr(ideaLevyListJson
								.getString("titleStr"));
					}
					if (!ideaLevyListJson.isNull("startTime")) {
						ideaLevyListEntity.setStartTime(ideaLevyListJson
								.getString("startTime"));
					}
					if (!ideaLevyListJson.isNull("endTime")) {
						ideaLevyListEntity.setEndTime(ideaLevyListJson
								.getString("endTime"));
					}
					if (!ideaLevyListJson.isNull("state")) {
						ideaLevyListEntity.setState(ideaLevyListJson
								.getString("state"));
					}
					if (!ideaLevyListJson.isNull("orderid")) {
						ideaLevyListEntity.setOrderid(ideaLevyListJson
								.getString("orderid"));
					}
					if (!ideaLevyListJson.isNull("topid")) {
						ideaLevyListEntity.setTopid(ideaLevyListJson
								.getString("topid"));
					}
					if (!ideaLevyListJson.isNull("time")) {
						ideaLevyListEntity.setTime(ideaLevyListJson
								.getString("time"));
					}
					// A failure partway through is caught below: rows saved before it remain, and
					// after a type 1 clear the earlier list is already gone.
					db.saveOrUpdate(ideaLevyListEntity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public SuggestionDetailEntity parserIdeaLevyContent(String content) {
		// Created before parsing, so the caller always gets a non-null entity, with title and
		// content unset when the JSON is invalid.
		SuggestionDetailEntity contentEntity = new SuggestionDetailEntity();
		try {
			JSONObject object = new JSONObject(content);
			if (!object.isNull("title")) {
				contentEntity.setTitle(object.getString("title"));
			}
			if (!object.isNull("content")) {
				contentEntity.setContent(object.getString("content"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentEntity;
	}

	public ArrayList<SuggestionListEntity> parserIdeaList(String jsonBack) {
		// Items are only collected here, not stored; on invalid JSON the items parsed before the
		// error are still returned.
		ArrayList<SuggestionListEntity> ideas = new ArrayList<SuggestionListEntity>();
		try {
			JSONObject jsonObject = new JSONObject(jsonBack);
			if(!jsonObject.isNull("key")){
				//不增量更新
			}
			if(!jsonObject.isNull("info")){
				JSONArray resArray=jsonObject.getJSONArray("info");
				for(int i=0;i<resArray.length();i++){
					SuggestionListEntity ideaLevyItem=new SuggestionListEntity();
					JSONObject item=resArray.getJSONObject(i);
					if(!item.isNull("titleName")){
						ideaLevyItem.setTitleName(item.getString("titleName"));
					}
					if(!item.isNull("opinionTime")){
						ideaLevyItem.setOpinionTime(item.getString("opinionTime"));
					}
					if(!item.isNull("personName")){
						ideaLevyItem.setPersonName(item.getString("personName"));
					}
					if(!item.isNull("orderid")){
						ideaLevyItem.setOrderid(item.getString("orderid"));
					}
					if(!item.isNull("topid")){
						ideaLevyItem.setTopid(item.getString("topid"));
					}
					if(!item.isNull("time")){
						ideaLevyItem.setTime(item.getString("time"));
					}
					ideas.add(ideaLevyItem);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ideas;
	}

	public String parserCommitIdea(String jsonBack) {
		// Returns the server's message text, or an empty string when the message is absent or the
		// reply cannot be parsed.
		String resultStr = "";
		try {
			JSONObject object = new JSONObject(jsonBack);
			object.isNull("result");
			if (!object.isNull("message")) {
				resultStr = object.getString("message");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultStr;
	}
}
