/*
 * Holds one day of forecast built by parserWeather. The first item of the list is today, which
 * WeatherHome draws in the top area; later items become rows. parserWeather stores "" for any key
 * missing from the reply.
 */
package com.eldero.android.product.components.servicelife.weather.model;

/**
 * 一个城市一天的天气
 */
public class WeatherInfoEntity {

	private String week;		//今天、明天、后天……
	private String weather;		//晴、多云……
	/**
	 * Temperatures are stored without a unit. Callers show them as mintemp~maxtemp℃, for example
	 * "3~12℃".
	 */
	private String maxtemp;
	private String mintemp;
	private String wind;
	private String picurl;		//天气图标

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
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

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}
}
