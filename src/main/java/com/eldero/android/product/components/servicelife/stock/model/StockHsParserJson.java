/*
 * Turns a quote reply in JSON into StockHsEntity objects and writes one history row per quoted
 * stock; StockService uses it for its StockHs request code. parserStockHs saves the top-level
 * resultcode and reason, then for each element of the result array merges the data, dapandata and
 * gopicture objects into a single entity. Only keys present and not null are copied. Each entity
 * is added to the returned list before a StockEntity with its code and name, type "0" and the
 * current time goes to saveOrUpdate. An exception stops parsing; the list keeps the entries
 * finished before it, and rows already saved remain.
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

public class StockHsParserJson {
	/**
	 * All history inserts go through this handle, so it has to be usable before parserStockHs is
	 * called.
	 */
	private DbUtils db;
	/**
	 * Static and shared by every instance; each parse overwrites them only when present.
	 */
	public static String StockHsResultcode;
	public static String StockHsReason;
	public StockHsParserJson(Context context,DbUtils db) {
		this.db = db;
	}

	@SuppressLint("SimpleDateFormat")
	public ArrayList<StockHsEntity> parserStockHs(String json) {
		ArrayList<StockHsEntity> list = new ArrayList<StockHsEntity>();
		try {
			// A null or malformed reply makes this constructor throw, so the method returns an
			// empty list and saves nothing.
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("resultcode")) {
				StockHsResultcode = jsonObject.getString("resultcode");
			}
			if (!jsonObject.isNull("reason")) {
				StockHsReason = jsonObject.getString("reason");
			}
			// A missing or null result array yields an empty list and no database writes.
			if (!jsonObject.isNull("result")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					//data
					JSONObject jObject = jsonObject2.getJSONObject("data");
					StockHsEntity dataEntity = new StockHsEntity();
					if (!jObject.isNull("gid")) {
						dataEntity.setGid(jObject.getString("gid"));
					}

					if (!jObject.isNull("name")) {
						dataEntity.setName(jObject.getString("name"));
					}
					// getString also turns JSON numbers into their text form, so prices and
					// volumes are kept as strings exactly as the reply writes them.
					if (!jObject.isNull("todayStartPri")) {
						dataEntity.setTodayStartPri(jObject.getString("todayStartPri"));
					}
					if (!jObject.isNull("yestodEndPri")) {
						dataEntity.setYestodEndPri(jObject.getString("yestodEndPri"));
					}
					if (!jObject.isNull("nowPri")) {
						dataEntity.setNowPri(jObject.getString("nowPri"));
					}
					if (!jObject.isNull("todayMax")) {
						dataEntity.setTodayMax(jObject.getString("todayMax"));
					}
					if (!jObject.isNull("todayMin")) {
						dataEntity.setTodayMin(jObject.getString("todayMin"));
					}
					if (!jObject.isNull("competitivePri")) {
						dataEntity.setCompetitivePri(jObject.getString("competitivePri"));
					}
					if (!jObject.isNull("reservePri")) {
						dataEntity.setReservePri(jObject.getString("reservePri"));
					}
					if (!jObject.isNull("traNumber")) {
						dataEntity.setTraNumber(jObject.getString("traNumber"));
					}
					if (!jObject.isNull("traAmount")) {
						dataEntity.setTraAmount(jObject.getString("traAmount"));
					}
					// The five buy and five sell levels each come as a pair of keys, one ending in
					// Pri, both copied unchanged.
					if (!jObject.isNull("buyOne")) {
						dataEntity.setBuyOne(jObject.getString("buyOne"));
					}
					if (!jObject.isNull("buyOnePri")) {
						dataEntity.setBuyOnePri(jObject.getString("buyOnePri"));
					}

					if (!jObject.isNull("buyTwo")) {
						dataEntity.setBuyTwo(jObject.getString("buyTwo"));
					}
					if (!jObject.isNull("buyTwoPri")) {
						dataEntity.setBuyTwoPri(jObject.getString("buyTwoPri"));
					}
					if (!jObject.isNull("buyThree")) {
						dataEntity.setBuyThree(jObject.getString("buyThree"));
					}
					if (!jObject.isNull("buyThreePri")) {
						dataEntity.setBuyThreePri(jObject.getString("buyThreePri"));
					}
					if (!jObject.isNull("buyFour")) {
						dataEntity.setBuyFour(jObject.getString("buyFour"));
					}
					if (!jObject.isNull("buyFourPri")) {
						dataEntity.setBuyFourPri(jObject.getString("buyFourPri"));
					}
					if (!jObject.isNull("buyFive")) {
						dataEntity.setBuyFive(jObject.getString("buyFive"));
					}
					if (!jObject.isNull("buyFivePri")) {
						dataEntity.setBuyFivePri(jObject.getString("buyFivePri"));
					}
					if (!jObject.isNull("sellOne")) {
						dataEntity.setSellOne(jObject.getString("sellOne"));
					}
					if (!jObject.isNull("sellOnePri")) {
						dataEntity.setSellOnePri(jObject.getString("sellOnePri"));
					}

					if (!jObject.isNull("sellTwo")) {
						dataEntity.setSellTwo(jObject.getString("sellTwo"));
					}
					if (!jObject.isNull("sellTwoPri")) {
						dataEntity.setSellTwoPri(jObject.getString("sellTwoPri"));
					}
					if (!jObject.isNull("sellThree")) {
						dataEntity.setSellThree(jObject.getString("sellThree"));
					}
					if (!jObject.isNull("sellThreePri")) {
						dataEntity.setSellThreePri(jObject.getString("sellThreePri"));
					}
					if (!jObject.isNull("sellFour")) {
						dataEntity.setSellFour(jObject.getString("sellFour"));
					}
					if (!jObject.isNull("sellFourPri")) {
						dataEntity.setSellFourPri(jObject.getString("sellFourPri"));
					}
					if (!jObject.isNull("sellFive")) {
						dataEntity.setSellFive(jObject.getString("sellFive"));
					}
					if (!jObject.isNull("sellFivePri")) {
						dataEntity.setSellFivePri(jObject.getString("sellFivePri"));
					}
					if (!jObject.isNull("date")) {
						dataEntity.setDate(jObject.getString("date"));
					}
					if (!jObject.isNull("time")) {
						dataEntity.setTime(jObject.getString("time"));
					}
					//dapandata
					JSONObject jObjects = jsonObject2.getJSONObject("dapandata");
					if (!jObjects.isNull("name")) {
						dataEntity.setNames(jObjects.getString("name"));
					}
					if (!jObjects.isNull("dot")) {
						dataEntity.setDot(jObjects.getString("dot"));
					}
					if (!jObjects.isNull("nowPic")) {
						dataEntity.setNowPic(jObjects.getString("nowPic"));
					}
					if (!jObjects.isNull("rate")) {
						dataEntity.setRate(jObjects.getString("rate"));
					}
					if (!jObjects.isNull("traNumber")) {
						dataEntity.setTraNumbers(jObjects.getString("traNumber"));
					}
					if (!jObjects.isNull("traAmount")) {
						dataEntity.setTraAmounts(jObjects.getString("traAmount"));
					}

					// gopicture is likewise required; a reply without it ends the parse at this
					// entry.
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

					// Added before the save, so an entry whose save throws is still returned while
					// the rest of the array is skipped.
					list.add(dataEntity);
					//插入数据
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());//获取当前时间
					String str = formatter.format(curDate);
					StockEntity entity = new StockEntity();
					// Each entry in result is saved as its own history record.
					entity.setStockcode(dataEntity.getGid());
					entity.setStockname(dataEntity.getName());
					// Type "0" marks rows from this parser, so deleteStockAll("0") removes just
					// these.
					entity.setStocktype("0");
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
