/*
 * Lists city search results by name only, one row per entry of the given list. The list reference
 * is held rather than copied, so changes the owner makes appear after the adapter is notified.
 */
package com.eldero.android.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 查找城市的结果列表
 */
public class WeatherCityListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<WeatherCityEntity> cityList;

	/**
	 * cityList must not be null, because getCount and getView call it directly.
	 */
	public WeatherCityListAdapter(Activity activity, ArrayList<WeatherCityEntity> cityList) {
		this.activity = activity;
		this.cityList = cityList;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is the position, so ids change whenever the list changes; use getItem to get
		// the city entity itself.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused row only needs its name text replaced, because that is the only view set.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_city_list_item, null);
		}
		TextView name = ViewHolderUtil.get(convertView, R.id.weather_list_name);
		name.setText(cityList.get(position).getCityName());
		return convertView;
	}

}
