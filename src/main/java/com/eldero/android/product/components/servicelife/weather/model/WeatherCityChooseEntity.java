/*
 * Maps a city the user added, with the last fetched day-0 temperatures and icon, to table
 * weatherchoose through xUtils annotations. WeatherService.getMyCitys orders rows by id, so id
 * gives the order of adding. parserWeather updates the cached columns by matching cityid.
 */
package com.eldero.android.product.components.servicelife.weather.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户添加的城市，按添加顺序排列；温度和天气图标是最近一次查到的当天天气
 */
@Table(name = "weatherchoose")
public class WeatherCityChooseEntity {

	/**
	 * id is the primary key and the sort key used by getMyCitys. No accessor for it is shown here.
	 */
	@Id(column = "id")
	private int id;
	@Column(column = "cityid")
	private String cityid;
	@Column(column = "cityname")
	private String cityName;
	/**
	 * maxtemp, mintemp and picurl stay empty until a weather reply for this city is stored.
	 * WeatherCityGridAdapter hides the temperature while maxtemp is empty.
	 */
	@Column(column = "maxtemp")
	private String maxtemp;
	@Column(column = "mintemp")
	private String mintemp;
	@Column(column = "picurl")
	private String picurl;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getMaxtemp() {
		return maxtemp;
	}

	public void setMaxtemp(String maxtemp) {
		this.maxtemp = maxtemp;
	}

	public String getMintemp() {
		return mintemp;
	}

	public void setMintemp(String mintemp) {
		this.mintemp = mintemp;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
