/*
 * Plain holder for one city row of a lettered list, each field with a getter and setter; nothing
 * is checked or derived here, so whoever builds a row must fill sortLetters itself.
 */
package com.eldero.android.product.components.traffic.flight.model;

/**
 * 城市（机场）：名称、三字码和列表用的首字母
 */
public class CityEntity {

	private String city;		//城市名称
	private String spell;		//机场三字码
	private String sortLetters;		//拼音首字母，非字母为#

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSpell() {
		return spell;
	}

	public void setSpell(String spell) {
		this.spell = spell;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
