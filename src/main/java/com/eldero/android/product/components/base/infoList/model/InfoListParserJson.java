/*
 * Turns server JSON into InfoListEntity objects. parserInfo walks each resource block of a list
 * page, sets read state from the inforead table, caches first pages in the database and posts the
 * result to a Handler. parserInfodetail returns one parsed entity directly. Both treat a non-null
 * "modecode" as a server error and toast its message. parserItem holds the shared field mapping.
 */
package com.eldero.android.product.components.base.infoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息列表与信息详情的解析。列表的格式：
 * {"resource":[{"resourceid","resname","flag","resourcetitle":[{"titleid","titletext",...}]}]}
 */
public class InfoListParserJson {
	private Context context;
	private DbUtils db;

	public InfoListParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * 解析一页列表，以 requestCode（INFO_LIST 或 BANNER_LIST）为 what 把列表发给 handler。
	 * type 为 1（第一页）时，这一页替换该栏目的缓存（mack "c"）；栏目的 flag 变了，说明文章有更新，
	 * 删除该栏目已缓存的正文。服务器报错或解析失败时发 REQUEST_FAIL。
	 */
	public void parserInfo(String json, Handler handler, int type, int requestCode) {
		Message message = new Message();
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Any non-null modecode counts as an error, whatever its value; a missing key or a
			// JSON null means success.
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (!"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
				message.what = BaseConfig.REQUEST_FAIL;
			} else {
				ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
				JSONArray resources = jsonObject.getJSONArray("resource");
				for (int i = 0; i < resources.length(); i++) {
					JSONObject resource = resources.getJSONObject(i);
					String resourceid = resource.optString("resourceid", "");
					String resname = resource.optString("resname", "");
					// A fresh FlagBlf compares this resource's stored flag under type "4" with the
					// new one; when isSame1 returns false, the resource's article directory is
					// deleted.
					if (!new FlagBlf(context, db).isSame1(resourceid, "4", resource.optString("flag", ""))) {
						FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH + resourceid);
					}
					ArrayList<InfoListEntity> page = new ArrayList<InfoListEntity>();
					JSONArray titles = resource.optJSONArray("resourcetitle");
					// A missing resourcetitle array yields an empty page instead of an exception,
					// and for type 1 that still clears the cached rows.
					for (int j = 0; titles != null && j < titles.length(); j++) {
						InfoListEntity entity = parserItem(titles.getJSONObject(j));
						entity.setResourceId(resourceid);
						entity.setResName(resname);
						entity.setMack("c");
						// An item counts as read when any InfoReadEntity exists under its id; this
						// is one database lookup per item.
						entity.setRead(db.findById(InfoReadEntity.class, entity.getInfoId()) != null);
						page.add(entity);
					}
					if (type == 1) {
						// Deleting before saving leaves only the newest first page cached under
						// mack "c"; pages with any other type are returned but not stored.
						db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", resourceid).and("mack", "=", "c"));
						db.saveAll(page);
					}
					list.addAll(page);
				}
				message.what = requestCode;
				message.obj = list;
			}
		} catch (Exception e) {
			// Any exception, including a missing "resource" array or a database error, turns the
			// whole page into REQUEST_FAIL and discards the items parsed so far.
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	/**
	 * 信息详情（一条信息，格式同列表中的一项，另带 resourceid、resname）；出错时返回空的实体。
	 */
	public InfoListEntity parserInfodetail(String json) {
		InfoListEntity entity = new InfoListEntity();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("modecode")) {
				String msg = jsonObject.optString("message", "");
				if (!"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
			} else {
				entity = parserItem(jsonObject);
				entity.setResourceId(jsonObject.optString("resourceid", ""));
				entity.setResName(jsonObject.optString("resname", ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a server error or malformed JSON the caller gets an entity with no fields set, never
		// null.
		return entity;
	}

	private InfoListEntity parserItem(JSONObject item) {
		InfoListEntity entity = new InfoListEntity();
		entity.setInfoId(item.optString("titleid", ""));
		entity.setInfotitle(item.optString("titletext", ""));
		entity.setTitleSubtext(item.optString("titlesubtext", ""));
		entity.setSubTilte(item.optString("subtitle", ""));
		entity.setTime(item.optString("time", ""));
		entity.setSource(item.optString("source", ""));
		// Absent numeric fields become 0, and absent string fields become an empty string.
		entity.setTopId(item.optInt("topid", 0));
		entity.setOrderId(item.optInt("orderid", 0));
		entity.setImageurl(item.optString("imageurl", ""));
		entity.setUrl(item.optString("url", ""));
		entity.setPoiLocation(item.optString("poilocation", ""));
		entity.setPoitype(item.optString("poitype", ""));
		entity.setAddress(item.optString("address", ""));
		entity.setInfoType(item.optString("infotype", ""));
		entity.setListType(item.optString("listtype", ""));
		entity.setZtid(item.optString("ztid", ""));
		entity.setZname(item.optString("zname", ""));
		entity.setCommentnum(item.optInt("commentnum", 0));
		return entity;
	}
}
