/*
 * Groups one province's name and code with its list of cities. The list stays null until set, and
 * CarInfomation skips provinces whose list is null.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.model;

import java.util.ArrayList;

/**
 * 省份及其可查违章的城市
 */
public class Wzcx_CityEntity {

	private String province;		//省份名称
	private String province_code;		//省份代码
	private ArrayList<CitySecondEntity> citySecondEntity;		//城市列表

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this province.
	 */
	public ArrayList<CitySecondEntity> getCitySecondEntity() {
		return citySecondEntity;
	}

	public void setCitySecondEntity(ArrayList<CitySecondEntity> citySecondEntity) {
		this.citySecondEntity = citySecondEntity;
	}
}
