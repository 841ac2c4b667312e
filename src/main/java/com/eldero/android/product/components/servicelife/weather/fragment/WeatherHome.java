/*
 * Shows the weather of one of the user's added cities and opens the add-city screen from the
 * top-right button. onCreateView sets the shared resource id, then initView creates the static
 * handler and the service, then showCity(0) reads the added cities from the database, selects one
 * and requests its weather. The reply arrives on the handler as WeatherService.WEATHER and is
 * drawn only when its cityid equals the selected city's. Other screens post to the same static
 * handler: what 0 selects the city at index arg1, and what 1 re-shows the current index after
 * cities are added or removed. Each new view replaces the handler.
 */
package com.eldero.android.product.components.servicelife.weather.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.widget.slidingMenu.app.SlidingFragmentActivity;
import com.eldero.android.product.components.servicelife.weather.activity.WeatherAddCity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherCityChooseEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherInfoEntity;
import com.eldero.android.product.components.servicelife.weather.model.WeatherService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 天气预报首页：显示已添加城市中的一个城市的天气，右上角进入添加城市
 */
public class WeatherHome extends Fragment {

	/**
	 * WeatherAddCity 通过它通知：what 0 显示第 arg1 个城市，what 1 城市有增删；
	 * 天气结果 WeatherService.WEATHER 也发到这里
	 */
	public static Handler handler;
	private View root;
	private Button back;
	private Button addCity;
	private TextView title;
	private TextView empty;
	private LinearLayout content;
	private ImageView todayImg;
	private TextView todayTemp;
	private TextView todayWeather;
	private LinearLayout days;
	private WeatherService weatherService;
	/** 当前显示的城市在已添加城市中的位置 */
	private int current = 0;
	/** 当前显示的城市，只画它的天气 */
	private String cityid = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.weather_home, container, false);
		if (getArguments() != null) {
			// resourceid is static on WeatherService and is used by every later request. It is
			// only overwritten when arguments exist; otherwise the previous value stays.
			WeatherService.resourceid = getArguments().getString("resourceid");
		}
		findViewById();
		initView();
		// This must run after initView, because showCity uses weatherService and the views looked
		// up above.
		showCity(0);
		return root;
	}

	private void findViewById() {
		back = (Button) root.findViewById(R.id.weather_back);
		addCity = (Button) root.findViewById(R.id.weather_addcity);
		title = (TextView) root.findViewById(R.id.weather_city);
		empty = (TextView) root.findViewById(R.id.weather_empty);
		content = (LinearLayout) root.findViewById(R.id.weather_content);
		todayImg = (ImageView) root.findViewById(R.id.weather_today_img);
		todayTemp = (TextView) root.findViewById(R.id.weather_today_temp);
		todayWeather = (TextView) root.findViewById(R.id.weather_today_weather);
		days = (LinearLayout) root.findViewById(R.id.weather_days);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// The field is static, so building a new view replaces the handler that other screens post
		// to. The service created below reports to this instance.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showCity(msg.arg1);
				} else if (msg.what == 1) {
					showCity(current);
				} else if (msg.what == WeatherService.WEATHER && cityid.equals(msg.getData().getString("cityid"))) {
					showWeather((ArrayList<WeatherInfoEntity>) msg.obj);
				}
			}
		};
		weatherService = new WeatherService(getActivity(), handler);
		// 在侧滑菜单里时左上角打开菜单，否则返回
		final boolean inMenu = getActivity() instanceof SlidingFragmentActivity;
		back.setBackgroundResource(inMenu ? R.drawable.top_backbtn_selector : R.drawable.top_arrow_backbtn_selector);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inMenu) {
					((SlidingFragmentActivity) getActivity()).showMenu();
				} else {
					getActivity().finish();
				}
			}
		});
		addCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), WeatherAddCity.class));
				// Plays the entry animation for the add-city screen with no exit animation for
				// this one.
				getActivity().overridePendingTransition(R.anim.activity_in, 0);
			}
		});
	}

	/**
	 * 显示第 position 个已添加城市（删除后越界时显示最后一个），并请求它的天气
	 */
	private void showCity(int position) {
		ArrayList<WeatherCityChooseEntity> myCitys = weatherService.getMyCitys();
		if (myCitys.size() == 0) {
			cityid = "";
			title.setText(R.string.weather_title);
			empty.setVisibility(View.VISIBLE);
			content.setVisibility(View.GONE);
			return;
		}
		// Clamps an index that is out of range after a deletion. For example, with three cities
		// and current at 2, deleting one leaves size 2, so min(2, 1) = 1 shows the last city.
		current = Math.min(position, myCitys.size() - 1);
		WeatherCityChooseEntity city = myCitys.get(current);
		cityid = city.getCityid();
		title.setText(city.getCityName());
		empty.setVisibility(View.GONE);
		// The request is asynchronous. content is only made visible when showWeather receives a
		// non-empty reply.
		weatherService.requestWeather(city.getCityid(), city.getCityName());
	}

	/**
	 * 第一项是当天，其余按天列出
	 */
	private void showWeather(ArrayList<WeatherInfoEntity> list) {
		// Old day rows are removed before the size check, so an empty reply leaves no rows from
		// the previous city.
		days.removeAllViews();
		if (list.size() == 0) {
			content.setVisibility(View.GONE);
			return;
		}
		content.setVisibility(View.VISIBLE);
		WeatherInfoEntity today = list.get(0);
		todayTemp.setText(today.getMintemp() + "~" + today.getMaxtemp() + "℃");
		todayWeather.setText(today.getWeather() + "  " + today.getWind());
		ImageLoadUtil.loadNetImage(today.getPicurl(), todayImg, null);
		// The loop starts at 1 because index 0 was drawn as today above. A list of 4 days gives 3
		// rows.
		for (int i = 1; i < list.size(); i++) {
			// Inflating with days as parent but false gives the row the layout params of days
			// without attaching it; addView below attaches it.
			View item = LayoutInflater.from(getActivity()).inflate(R.layout.weather_home_item, days, false);
			((TextView) item.findViewById(R.id.weather_item_week)).setText(list.get(i).getWeek());
			((TextView) item.findViewById(R.id.weather_item_weather)).setText(list.get(i).getWeather());
			((TextView) item.findViewById(R.id.weather_item_temp)).setText(
					list.get(i).getMintemp() + "~" + list.get(i).getMaxtemp() + "℃");
			ImageLoadUtil.loadNetImage(list.get(i).getPicurl(), (ImageView) item.findViewById(R.id.weather_item_img), null);
			days.addView(item);
		}
	}
}
