/*
 * Turns server JSON for a single article or a picture gallery into an ArticleEntity. Both parsers
 * treat a non-null "modecode" as an error reply: they toast its "message" when non-empty and
 * return an entity with no fields set. Any parse exception is printed and yields the entity as
 * filled so far, and missing fields default to empty strings through optString.
 */
package com.eldero.android.product.components.base.article.model;

import android.content.Context;

import com.eldero.android.platform.view.MyToast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleParserJson {

	/**
	 * Used only to show the error toasts.
	 */
	private Context context;

	public ArticleParserJson(Context context) {
		this.context = context;
	}

	/**
	 * 具体文章页面
	 */
	public ArticleEntity parserContent(String json) {
		ArticleEntity contentEntity = new ArticleEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// isNull is true for an absent key or a JSON null, so only a present, non-null
			// modecode marks an error.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (msg != null && !"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
			} else {
				contentEntity.setTitleId(jsonObject.optString("titleid", ""));
				contentEntity.setTitle(jsonObject.optString("titletext", ""));
				contentEntity.setSubtitle(jsonObject.optString("subtitle", ""));
				contentEntity.setTime(jsonObject.optString("time", ""));
				contentEntity.setSource(jsonObject.optString("source", ""));
				contentEntity.setContent(jsonObject.optString("titlecontent",
						""));
				contentEntity
						.setTitleSubText(jsonObject.optString("titlesubtext",
								""));
				contentEntity.setUrl(jsonObject.optString("url", ""));
				contentEntity.setDownUrl(jsonObject.optString("downurl", ""));
				contentEntity.setCommentnum(jsonObject.optString("commentnum",
						""));
				contentEntity.setReadnum(jsonObject.optString("readnum", ""));
				contentEntity.setPoitype(jsonObject.optString("poitype", ""));
				contentEntity.setPoiLocation(jsonObject.optString("poilocation",
						""));
				contentEntity.setAddress(jsonObject.optString("address", ""));
			}
		} catch (Exception e) {
			// Malformed input, such as a non-JSON reply, lands here and returns the empty entity.
			e.printStackTrace();
		}
		return contentEntity;
	}

	/**
	 * 仅响应图集页
	 */
	public ArticleEntity parserPicContent(String json) {
		ArticleEntity contentEntity = new ArticleEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (msg != null && !"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
			} else {

				contentEntity.setTitle(jsonObject.optString("titletext", ""));
				contentEntity.setTime(jsonObject.optString("time", ""));
				contentEntity.setSource(jsonObject.optString("source", ""));
				contentEntity.setUrl(jsonObject.optString("url", ""));
				contentEntity.setDownUrl(jsonObject.optString("downurl", ""));

				// The pics list is set only for a non-empty array; otherwise it stays unset on the
				// returned entity.
				JSONArray jsonArray = jsonObject.optJSONArray("pics");
				if (jsonArray != null && jsonArray.length() > 0) {
					ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// getJSONObject throws on a non-object element; the catch then returns the
						// entity with title, time, source and urls already set but no pics list.
						JSONObject picJson = jsonArray.getJSONObject(i);
						ArticlePicsEntity picsEntity = new ArticlePicsEntity();
						picsEntity.setPicUrl(picJson.optString("picurl", ""));
						picsEntity.setSource(picJson.optString("source", ""));
						picsEntity.setTime(picJson.optString("time", ""));
						picsEntity.setTitleId(picJson.optString("titleid", ""));
						picsEntity.setTitleSubText(picJson.optString(
								"titlesubtext", ""));
						picsEntity
								.setTitleText(picJson.optString("titletext", ""));
						picsList.add(picsEntity);
					}
					contentEntity.setPicsList(picsList);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return contentEntity;
	}

}
