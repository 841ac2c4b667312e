/*
 * Turns a quote reply in JSON into StockHkEntity objects and writes one history row per quoted
 * stock; StockService uses it for its StockHk request code. parserStockHk copies the top-level
 * resultcode and reason into static fields. For each element of the result array it merges that
 * element's data, gopicture and hengsheng_data objects into one entity, copying only keys that are
 * present and not null. It then adds the entity to the returned list and saves a StockEntity with
 * the entity's code and name, type "1" and the current time.
 */
package com.eldero.android.product.components.servicelife.stock.model;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lidroid.xutils.DbUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockHkParserJson {
	/**
	 * Every parsed entry is written through this handle; a null handle would throw right after the
	 * first entry is added, ending the parse with one entry.
	 */
	private DbUtils db;
	/**
	 * Static, so every instance and caller shares them; isNull is true for a missing key and for a
	 * JSON null alike, so such a reply leaves the value from an earlier reply in place.
	 */
	public static String StockHkResultcode;
	public static String StockHkReason;
	public StockHkParserJson(Context context,DbUtils db) {
		this.db = db;
	}

	@SuppressLint("SimpleDateFormat")
	public ArrayList<StockHkEntity> parserStockHk(String json) {
		ArrayList<StockHkEntity> list = new ArrayList<StockHkEntity>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("resultcode")) {
				StockHkResultcode = jsonObject.getString("resultcode");
			}
			if (!jsonObject.isNull("reason")) {
				StockHkReason = jsonObject.getString("reason");
			}
			// With no result array, or a null one, the returned list is empty and nothing is
			// written to the database.
			if (!jsonObject.isNull("result")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);

					//data
					JSONObject jObject = jsonObject2.getJSONObject("data");
					StockHkEntity dataEntity = new StockHkEntity();
					if (!jObject.isNull("gid")) {
						dataEntity.setGid(jObject.getString("gid"));
					}
					if (!jObject.isNull("ename")) {
						dataEntity.setEname(jObject.getString("ename"));
					}
					if (!jObject.isNull("name")) {
						dataEntity.setName(jObject.getString("name"));
					}
					if (!jObject.isNull("openpri")) {
						dataEntity.setOpenpri(jObject.getString("openpri"));
					}
					if (!jObject.isNull("formpri")) {
						dataEntity.setFormpri(jObject.getString("formpri"));
					}
					if (!jObject.isNull("maxpri")) {
						dataEntity.setMaxpri(jObject.getString("maxpri"));
					}
					if (!jObject.isNull("minpri")) {
						dataEntity.setMinpri(jObject.getString("minpri"));
					}
					if (!jObject.isNull("lastestpri")) {
						dataEntity.setLastestpri(jObject.getString("lastestpri"));
					}
					if (!jObject.isNull("uppic")) {
						dataEntity.setUppic(jObject.getString("uppic"));
					}
					if (!jObject.isNull("limit")) {
						dataEntity.setLimit(jObject.getString("limit"));
					}
					if (!jObject.isNull("inpic")) {
						dataEntity.setInpic(jObject.getString("inpic"));
					}
					if (!jObject.isNull("outpic")) {
						dataEntity.setOutpic(jObject.getString("outpic"));
					}
					if (!jObject.isNull("traAmount")) {
						dataEntity.setTraAmount(jObject.getString("traAmount"));
					}
					if (!jObject.isNull("traNumber")) {
						dataEntity.setTraNumber(jObject.getString("traNumber"));
					}
					if (!jObject.isNull("priearn")) {
						dataEntity.setPriearn(jObject.getString("priearn"));
					}
					if (!jObject.isNull("max52")) {
						dataEntity.setMax52(jObject.getString("max52"));
					}
					if (!jObject.isNull("min52")) {
						dataEntity.setMin52(jObject.getString("min52"));
					}
					if (!jObject.isNull("date")) {
						dataEntity.setDate(jObject.getString("date"));
					}
					if (!jObject.isNull("time")) {
						dataEntity.setTime(jObject.getString("time"));
					}

					//gopicture
					JSONObject jObjectss = jsonObject2.getJSONObject("gopicture");
					if (!jObjectss.isNull("minurl")) {
						dataEntity.setMinurl(jObjectss.getString("minurl"));
					}
					if (!jObjectss.isNull("dayurl")) {
						dataEntity.setDayurl(jObjectss.getString("dayurl"));
					}
					if (!jObjectss.isNull("weekurl")) {
						dataEntity.setWeekurl(jObjectss.getString("weekurl"));
					}
					if (!jObjectss.isNull("monthurl")) {
						dataEntity.setMonthurl(jObjectss.getString("monthurl"));
					}

					//hengsheng_data
					JSONObject jObjects = jsonObject2.getJSONObject("hengsheng_data");
					if (!jObjects.isNull("date")) {
						dataEntity.setDates(jObjects.getString("date"));
					}
					if (!jObjects.isNull("formpri")) {
						dataEntity.setFormpris(jObjects.getString("formpri"));
					}
					if (!jObjects.isNull("lastestpri")) {
						dataEntity.setLastestpris(jObjects.getString("lastestpri"));
					}
					if (!jObjects.isNull("limit")) {
						dataEntity.setLimits(jObjects.getString("limit"));
					}
					if (!jObjects.isNull("max52")) {
						dataEntity.setMax52s(jObjects.getString("max52"));
					}
					if (!jObjects.isNull("maxpri")) {
						dataEntity.setMaxpris(jObjects.getString("maxpri"));
					}
					if (!jObjects.isNull("min52")) {
						dataEntity.setMin52s(jObjects.getString("min52"));
					}
					if (!jObjects.isNull("minpri")) {
						dataEntity.setMinpris(jObjects.getString("minpri"));
					}
					if (!jObjects.isNull("openpri")) {
						dataEntity.setOpenpris(jObjects.getString("openpri"));
					}
					if (!jObjects.isNull("time")) {
						dataEntity.setTimes(jObjects.getString("time"));
					}
					if (!jObjects.isNull("traAmount")) {
						dataEntity.setTraAmounts(jObjects.getString("traAmount"));
					}
					if (!jObjects.isNull("uppic")) {
						dataEntity.setUppics(jObjects.getString("uppic"));
					}

					// The entity joins the list before the database write, so if saving throws it
					// is still returned but no later entries are parsed.
					list.add(dataEntity);
					//插入数据
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间
					String str = formatter.format(curDate);
					StockEntity entity = new StockEntity();
					// Each entry in result is saved as its own history record.
					entity.setStockcode(dataEntity.getGid());
					entity.setStockname(dataEntity.getName());
					// Type "1" marks rows from this parser, so deleteStockAll("1") clears only
					// them.
					entity.setStocktype("1");
					entity.setTime(str);
					db.saveOrUpdate(entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}
}
