/*
 * Maps one selectable city to table weathercity. parserCity replaces the whole table when the
 * server's flag changes, and getCityList reads it back so the add-city screen can search by name
 * or by spelling.
 */
package com.eldero.android.product.components.servicelife.weather.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 可选城市：名称、拼音、拼音缩写和首字母，供添加城市时查找
 */
@Table(name = "weathercity")
public class WeatherCityEntity {

	/**
	 * The string cityid is the primary key. The same value is stored in WeatherCityChooseEntity
	 * and sent in weather requests.
	 */
	@Id(column = "cityid")
	private String cityid;
	@Column(column = "cityname")
	private String cityName;
	/**
	 * parserCity fills each spelling field with "" when the key is missing from the reply, so rows
	 * it writes hold "" rather than null.
	 */
	@Column(column = "spellname")
	private String spellName;		//拼音，如 beijing
	@Column(column = "acronym")
	private String acronym;		//拼音缩写，如 bj
	@Column(column = "firstletter")
	private String firstletter;		//拼音首字母，如 b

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

	public String getSpellName() {
		return spellName;
	}

	public void setSpellName(String spellName) {
		this.spellName = spellName;
	}

	public String getAcronym() {
		return acronym;
	}

	public void setAcronym(String acronym) {
		this.acronym = acronym;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}
}
