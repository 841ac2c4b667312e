/*
 * Shows the user's added cities as a grid, one cell per entry of the list it was given: the name,
 * the temperature range cached from the last weather reply, the icon and a delete button. Delete
 * removes the database row through a newly created WeatherService and then sends message 1 to the
 * given handler. The adapter never removes anything from cityList itself, so the cell stays until
 * the code that handles message 1 reloads the list and refreshes the grid.
 */
package com.eldero.android.product.components.servicelife.weather.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 已添加城市的宫格：城市名、最近查到的温度和天气图标，删除后给 handler 发 1 刷新
 */
public class WeatherCityGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<WeatherCityChooseEntity> cityList;
	/**
	 * Receives message 1 after each deletion. It is also passed to the WeatherService created for
	 * that deletion.
	 */
	private Handler handler;

	public WeatherCityGridAdapter(Activity activity, ArrayList<WeatherCityChooseEntity> cityList, Handler handler) {
		this.activity = activity;
		this.cityList = cityList;
		this.handler = handler;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cells are reused, so every view below is set again for each position to avoid showing
		// another city's data.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.weather_city_grid_item, null);
		}
		final WeatherCityChooseEntity city = cityList.get(position);
		TextView name = ViewHolderUtil.get(convertView, R.id.weather_grid_name);
		TextView temp = ViewHolderUtil.get(convertView, R.id.weather_grid_temp);
		ImageView img = ViewHolderUtil.get(convertView, R.id.weather_grid_img);
		TextView delete = ViewHolderUtil.get(convertView, R.id.weather_grid_delete);
		name.setText(city.getCityName());
		// 还没查过天气的城市不显示温度和图标
		if (TextUtils.isEmpty(city.getMaxtemp())) {
			temp.setText("");
		} else {
			// For example, mintemp "3" and maxtemp "12" show "3~12℃". Only maxtemp is tested, so
			// an empty mintemp would show "~12℃".
			temp.setText(city.getMintemp() + "~" + city.getMaxtemp() + "℃");
		}
		// Clearing the image first keeps a reused cell from showing the previous city's icon when
		// this city has no picurl.
		img.setImageDrawable(null);
		if (!TextUtils.isEmpty(city.getPicurl())) {
			ImageLoadUtil.loadNetImage(city.getPicurl(), img, null);
		}
		// The listener is bound again on every call, so it captures the city at this position
		// rather than the city the view was first built for.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WeatherService(activity, handler).deleteChooseCity(city.getCityid());
				// The delete runs on the database before the message is sent, so whoever handles 1
				// and re-reads the cities no longer sees the deleted one.
				handler.sendEmptyMessage(1);
			}
		});
		return convertView;
	}

}
