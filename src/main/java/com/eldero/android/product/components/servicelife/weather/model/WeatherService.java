/*
 * Serves the weather feature from the server and the local database. Requests go through
 * NetRequestOnThread with code CITY or WEATHER. onSuccess routes each reply by code, parses the
 * JSON, writes the database and then reports to the handler given to the constructor. onFail shows
 * a toast for two known errors and sends BaseConfig.REQUEST_FAIL. The city list is cached together
 * with a flag so an unchanged list is not rewritten. resourceid is static, so all instances share
 * the value WeatherHome sets.
 */
package com.eldero.android.product.components.servicelife.weather.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 天气预报：可选城市（带 flag 缓存在本地）、用户添加的城市和城市天气
 */
public class WeatherService implements NetRequestListener {
	/** 服务器的城市列表有更新，已存入本地 */
	public static int CITY = 110;
	/** 本地城市列表，msg.obj 为 ArrayList<WeatherCityEntity> */
	public static int CITY_LIST = 111;
	/** 城市天气，msg.obj 为 ArrayList<WeatherInfoEntity>，第一项是当天，msg 的 data 里 cityid 是它的城市 */
	public static int WEATHER = 112;
	/** 天气栏目的资源id，由 WeatherHome 按栏目参数设置 */
	public static String resourceid = "";
	/** 城市列表在标志位表中的类型 */
	private static final String FLAG_TYPE = "6";
	private Activity activity;
	private Handler handler;
	private DbUtils db;

	public WeatherService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Each instance opens jmportal.db, so the per-deletion service in WeatherCityGridAdapter
		// does so as well.
		db = DbUtils.create(activity, "jmportal.db", 1, null);
	}

	/**
	 * 读取本地的可选城市
	 */
	public void getCityList() {
		// The list starts empty, so a DbException still sends an empty list instead of no message.
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		try {
			list = (ArrayList<WeatherCityEntity>) db.findAll(WeatherCityEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		// The handler receives the list later as CITY_LIST, not as a return value.
		Message message = new Message();
		message.what = CITY_LIST;
		message.obj = list;
		handler.sendMessage(message);
	}

	/**
	 * 请求可选城市，带上本地的标志位，城市没有变化时服务器只返回标志位
	 */
	public void requestCity() {
		String flag = new FlagBlf(activity, db).queryFlag(resourceid, FLAG_TYPE);
		String url = BaseRequestUrl.getInstance().getWeatherCityUrl(resourceid, flag);
		// The reply comes back to onSuccess with code CITY.
		NetRequestOnThread.getRequestOnThread(url, CITY, this);
	}

	/**
	 * 用户添加的城市，按添加顺序
	 */
	public ArrayList<WeatherCityChooseEntity> getMyCitys() {
		ArrayList<WeatherCityChooseEntity> list = new ArrayList<WeatherCityChooseEntity>();
		try {
			// Ordering by id returns the cities in the order they were added. A DbException leaves
			// the list empty rather than null.
			list.addAll(db.<WeatherCityChooseEntity>findAll(Selector.from(WeatherCityChooseEntity.class).orderBy("id")));
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 城市是否已添加
	 */
	public boolean isExit(String cityid) {
		try {
			// findFirst gives null when no row matches, so any match means the city is added. A
			// database error is reported as not added.
			return db.findFirst(Selector.from(WeatherCityChooseEntity.class).where("cityid", "=", cityid)) != null;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void saveChooseCity(WeatherCityChooseEntity cityEntity) {
		try {
			// Duplicates are not checked here; isExit answers whether a cityid is already stored.
			db.save(cityEntity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void deleteChooseCity(String cityid) {
		try {
			// Every row with this cityid is removed, including any duplicates.
			db.delete(WeatherCityChooseEntity.class, WhereBuilder.b("cityid", "=", cityid));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求一个城市的天气
	 */
	public void requestWeather(String cityid, String cityname) {
		String url = BaseRequestUrl.getInstance().getWeatherInfoUrl(resourceid, cityid, cityname);
		// The reply is tagged with the cityid found in the server's JSON, not with the argument
		// passed here.
		NetRequestOnThread.getRequestOnThread(url, WEATHER, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// Any exception while parsing or writing is printed and swallowed, and then no message
		// reaches the handler.
		String jsonBack = values.getString(Constant.JSON_BACK);
		try {
			JSONObject jsonObject = new JSONObject(jsonBack);
			if (requestCode == CITY) {
				parserCity(jsonObject);
			} else if (requestCode == WEATHER) {
				Message message = new Message();
				message.what = WEATHER;
				message.obj = parserWeather(jsonObject);
				// Defaults to "" when the reply has no cityid. WeatherHome compares this value
				// with the city it is showing.
				message.getData().putString("cityid", jsonObject.optString("cityid", ""));
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * {"flag","citys":[{"cityid","cityname","spellname","acronym","firstletter"}]}，
	 * 标志位变了才替换本地城市并通知界面
	 */
	private void parserCity(JSONObject jsonObject) throws Exception {
		// A reply without a flag, or with a null one, changes nothing and sends no message.
		if (jsonObject.isNull("flag")) {
			return;
		}
		// If FlagBlf.isSame1 returns true for this flag, the table is left as it is.
		if (new FlagBlf(activity, db).isSame1(resourceid, FLAG_TYPE, jsonObject.getString("flag"))) {
			return;
		}
		// The whole array is parsed before deleteAll, so a malformed entry throws before the old
		// cities are removed.
		ArrayList<WeatherCityEntity> list = new ArrayList<WeatherCityEntity>();
		JSONArray jsonArray = jsonObject.getJSONArray("citys");
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject city = jsonArray.getJSONObject(i);
			WeatherCityEntity entity = new WeatherCityEntity();
			entity.setCityid(city.optString("cityid", ""));
			entity.setCityName(city.optString("cityname", ""));
			entity.setSpellName(city.optString("spellname", ""));
			entity.setAcronym(city.optString("acronym", ""));
			entity.setFirstletter(city.optString("firstletter", ""));
			list.add(entity);
		}
		db.deleteAll(WeatherCityEntity.class);
		db.saveAll(list);
		// The CITY message is sent only after the new list has been written.
		handler.sendEmptyMessage(CITY);
	}

	/**
	 * {"cityid","cityname","weather":[{"week","weather","maxtemp","mintemp","wind","picurl"}]}，
	 * 当天的温度和图标记到已添加的城市上
	 */
	private ArrayList<WeatherInfoEntity> parserWeather(JSONObject jsonObject) throws Exception {
		ArrayList<WeatherInfoEntity> list = new ArrayList<WeatherInfoEntity>();
		JSONArray jsonArray = jsonObject.optJSONArray("weather");
		// A missing weather array gives an empty list, because the loop condition checks for null
		// first.
		for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
			JSONObject day = jsonArray.getJSONObject(i);
			WeatherInfoEntity entity = new WeatherInfoEntity();
			entity.setWeek(day.optString("week", ""));
			entity.setWeather(day.optString("weather", ""));
			entity.setMaxtemp(day.optString("maxtemp", ""));
			entity.setMintemp(day.optString("mintemp", ""));
			entity.setWind(day.optString("wind", ""));
			entity.setPicurl(day.optString("picurl", ""));
			list.add(entity);
		}
		// When there is at least one day, day 0's temperatures and icon are copied onto the
		// added-city row with this cityid. If no such row exists, the update matches nothing.
		if (list.size() > 0) {
			WeatherCityChooseEntity city = new WeatherCityChooseEntity();
			city.setCityid(jsonObject.optString("cityid", ""));
			city.setCityName(jsonObject.optString("cityname", ""));
			city.setMaxtemp(list.get(0).getMaxtemp());
			city.setMintemp(list.get(0).getMintemp());
			city.setPicurl(list.get(0).getPicurl());
			db.update(city, WhereBuilder.b("cityid", "=", city.getCityid()));
		}
		return list;
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Other failure strings show no toast, but the failure message is still sent below.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		// REQUEST_FAIL carries no request code, so the receiver cannot tell whether the city or
		// the weather request failed.
		handler.sendMessage(message);
	}
}
