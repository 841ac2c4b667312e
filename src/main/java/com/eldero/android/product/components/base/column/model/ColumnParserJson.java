/*
 * Turns a column-list JSON reply into ColumnEntity rows, replaces one channel's cached rows and
 * reports the outcome to a Handler. A modecode key marks a server error and an unchanged flag
 * leaves the cache alone. Otherwise the resource array is written to the database, and each
 * outcome is reported with its own what code.
 */
package com.eldero.android.product.components.base.column.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnParserJson {
	private DbUtils db;
	private Context context;

	/**
	 * Leaves db null; parserResource uses db for FlagBlf and for the delete and save, so it needs
	 * the two-argument constructor.
	 */
	public ColumnParserJson(Context context) {
		this.context = context;
	}

	public ColumnParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	public void parserResource(String json, Handler handler, String id,String type) {
		ArrayList<ColumnEntity> list = new ArrayList<ColumnEntity>();
		FlagBlf flagsData = new FlagBlf(context, db);
		Message message = new Message();
		try {
			String newflag = "";
			JSONObject jsonObject = new JSONObject(json);
			// Any non-null modecode counts as an error: the server's message is shown as a toast
			// when it is not empty, and REQUEST_FAIL is sent without touching the cache.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (msg != null && !"".equals(msg))
					MyToast.getInstance().showToast(msg, context);
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			} else {
				newflag = jsonObject.optString("flag", "");
				if(!flagsData.isSame1(id, type, newflag)){
					// All cached rows of channel id are removed before the array is read, so if
					// the array is missing or malformed, the catch below runs with the channel
					// already cleared.
					db.delete(ColumnEntity.class, WhereBuilder.b("channelid","=",id));
					JSONArray jsonArray = jsonObject.getJSONArray("resource");
					// An empty array still ends in RESOURCE_INFO, leaving the channel with no
					// cached rows.
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject scencelJson = jsonArray.getJSONObject(i);
							ColumnEntity classifyEntity = new ColumnEntity();
							classifyEntity.setResourceId(scencelJson.optString("resourceid", ""));
							classifyEntity.setResourceName(scencelJson.optString("resourcename", ""));
							classifyEntity.setCommonType(scencelJson.optString("commontype", ""));
							classifyEntity.setHudongType(scencelJson.optString("hudongtype", ""));
							classifyEntity.setParid(scencelJson.optString("parid", ""));
							classifyEntity.setChannelid(id);
							classifyEntity.setHudongUrl(scencelJson.optString("hudongurl", ""));
							classifyEntity.setResourceType(scencelJson.optString("resourcetype", ""));
							classifyEntity.setCateimgUrl(scencelJson.optString("cateimgurl", ""));
							classifyEntity.setIslogin(scencelJson.optString("islogin", ""));
							classifyEntity.setBannerid(scencelJson.optString("bannerid", ""));
							classifyEntity.setOrderid(scencelJson.optInt("orderid", 0));
							classifyEntity.setWeibotype(scencelJson.optString("weibotype", ""));
							classifyEntity.setIscomment(scencelJson.optInt("iscomment",1));
							list.add(classifyEntity);
						}
						db.saveAll(list);
					}
					message.what = ColumnBlf.RESOURCE_INFO;
	                handler.sendMessage(message);
				}else{
					message.what = BaseConfig.REQUEST_FAIL;
	                handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
            handler.sendMessage(message);
		}
	}
}
