/*
 * Activity for choosing weather cities. A grid shows the cities already chosen, and typing in the
 * search box swaps it for a filtered list of all known cities. A Handler ties the parts together:
 * WeatherService posts the loaded city list to it, and picking a city from the list saves it and
 * posts message 1, which rebuilds the grid and notifies WeatherHome. Tapping a grid cell instead
 * sends that position to WeatherHome and closes the activity. cityList starts empty and is
 * replaced only when CITY_LIST arrives, so searching before then changes no results.
 */
package com.eldero.android.product.components.servicelife.weather.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.servicelife.weather.adapter.WeatherCityGridAdapter;
import com.eldero.android.product.components.servicelife.weather.adapter.WeatherCityListAdapter;
import com.eldero.android.product.components.servicelife.weather.fragment.WeatherHome;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 天气预报添城市类
 */

public class WeatherAddCity extends BaseActivity {

	private ImageView close_city; // 回到初始城市列表
	private Button addcity_close;
	private GridView cityGridView;
	private WeatherCityGridAdapter addCityAdapter;
	private EditText search_et;
	private ListView cityListView;

	private WeatherCityListAdapter cityListAdapter;

	/**
	 * Grid data, reread from weatherService.getMyCitys each time initAddCity runs.
	 */
	private ArrayList<WeatherCityChooseEntity> addCityList = new ArrayList<WeatherCityChooseEntity>();
	/**
	 * Every selectable city. It is swapped wholesale by the CITY_LIST message, never edited in
	 * place.
	 */
	private ArrayList<WeatherCityEntity> cityList = new ArrayList<WeatherCityEntity>();
	/**
	 * Current search matches. List click positions index into it, so it must stay the same list
	 * the adapter in filterData was built from.
	 */
	private ArrayList<WeatherCityEntity> filterDateList = new ArrayList<WeatherCityEntity>();

	private WeatherService weatherService = null;

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather_addcity);
		// Views must be bound before initView, whose listeners and initAddCity use them.
		findViewById();
		initView();
	}

	private void findViewById() {
		close_city = (ImageView) findViewById(R.id.close_city);
		addcity_close = (Button) findViewById(R.id.addcity_close);
		search_et = (EditText) findViewById(R.id.search_et);
		cityListView = (ListView) findViewById(R.id.city_list);
		cityGridView = (GridView) findViewById(R.id.city_grid);
		cityGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Message codes: WeatherService.CITY reloads the city list, CITY_LIST delivers the loaded list,
		// 1 refreshes the grid and tells WeatherHome its city set changed.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == WeatherService.CITY) {
					weatherService.getCityList();
				} else if (msg.what == WeatherService.CITY_LIST) {
					// Unchecked cast: msg.obj must be an ArrayList of WeatherCityEntity, or this
					// fails at runtime.
					cityList = (ArrayList<WeatherCityEntity>) msg.obj;
				} else if (msg.what == 1) {
					initAddCity();
					cityListView.setVisibility(View.GONE);
					cityGridView.setVisibility(View.VISIBLE);
					// WeatherHome.handler is static, so WeatherHome must already have set it when
					// this message arrives.
					WeatherHome.handler.sendEmptyMessage(1);
				}
			}
		};
		// The service is built after the handler because it replies through it. getCity and
		// initAddCity both need the service, so they run after it is built.
		weatherService = new WeatherService(this, handler);
		getCity();
		initAddCity();
		addcity_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new OtherUtil().closeSoftInput(WeatherAddCity.this);
				finish();
				// The exit animation is applied after finish; 0 means no animation for the screen
				// that reappears.
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
		close_city.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityListView.setVisibility(View.GONE);
				cityGridView.setVisibility(View.VISIBLE);
			}
		});

		search_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit, including clearing the box; an empty query lists every
				// loaded city.
				filterData(s.toString());

				// The list is shown even when filterData returned early because no cities have
				// loaded yet.
				cityListView.setVisibility(View.VISIBLE);
				cityGridView.setVisibility(View.GONE);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		cityListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								search_et.getWindowToken(), 0);

						String cityid = filterDateList.get(position)
								.getCityid();
						WeatherCityChooseEntity cityEntity = new WeatherCityChooseEntity();
						cityEntity.setCityid(cityid);
						cityEntity
								.setCityName(filterDateList.get(position).getCityName());
						// A new choice starts with empty temperatures and picture URL.
						cityEntity.setMaxtemp("");
						cityEntity.setMintemp("");
						cityEntity.setPicurl("");
						// Duplicates are detected by city id and only produce a toast. Either way,
						// message 1 follows, which reloads the grid and hides the list.
						if (!weatherService.isExit(cityid)) {
							weatherService.saveChooseCity(cityEntity);
						} else {
							MyToast.getInstance().showToast("此城市已添加过",WeatherAddCity.this);
						}
						handler.sendEmptyMessage(1);
					}
				});

		cityGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Message msg = new Message();
						// what 0 with the position in arg1 tells WeatherHome which chosen city was
						// tapped; the position follows the order of addCityList.
						msg.what = 0;
						msg.arg1 = position;
						WeatherHome.handler.sendMessage(msg);
						finish();
					}
				});
	}

	/**
	 * 获取城市
	 */
	private void getCity() {
		// The service first returns its current list, then is asked to request cities. Results
		// come back through the handler, not as return values.
		weatherService.getCityList();
		weatherService.requestCity();
	}

	/**
	 * 初始化城市列表
	 */
	private void initAddCity() {
		addCityList = weatherService.getMyCitys();
		addCityAdapter = new WeatherCityGridAdapter(this, addCityList, handler);
		cityGridView.setAdapter(addCityAdapter);
	}

	// 根据输入的信息实时匹配城市
	private void filterData(String filterStr) {
		// With no cities loaded, nothing changes, and the previous list adapter stays in place.
		if (cityList != null && cityList.size() > 0) {
			filterDateList.clear();
			if (TextUtils.isEmpty(filterStr)) {
				filterDateList.addAll(cityList);
			} else {
				for (WeatherCityEntity weatherCityEntity : cityList) {
					String name = weatherCityEntity.getCityName();
					// A city matches on any of three tests: its acronym equals the query, its name
					// contains the query, or its spell name starts with the query. With the query
					// "sh", a city passes if its acronym is exactly "sh", its name contains "sh",
					// or its spell name begins with "sh". All three tests are case-sensitive.
					if (weatherCityEntity.getAcronym().equals(filterStr.toString()) || name.indexOf(filterStr .toString()) != -1 || weatherCityEntity.getSpellName().startsWith(filterStr.toString()))
					{
						filterDateList.add(weatherCityEntity);
					}
				}
			}
			// Collections.sort is stable, so cities with the same first letter keep their cityList
			// order.
			Collections.sort(filterDateList, new PinyinComparator());
			// A fresh adapter is built on every keystroke that reaches this point.
			cityListAdapter = new WeatherCityListAdapter(this, filterDateList);
			cityListView.setAdapter(cityListAdapter);
		}
	}

	class PinyinComparator implements Comparator<WeatherCityEntity> {
		public int compare(WeatherCityEntity o1, WeatherCityEntity o2) {
			// Orders by the natural String order of getFirstletter, so uppercase letters sort
			// before lowercase ones.
			return o1.getFirstletter().compareTo(o2.getFirstletter());
		}
	}

}
