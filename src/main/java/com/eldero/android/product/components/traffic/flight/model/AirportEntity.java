/*
 * Holds one airport's city, name, two codes and an HTML introduction as strings; every field has a
 * setter, but only the introduction can be read back.
 */
package com.eldero.android.product.components.traffic.flight.model;

/**
 * 机场信息
 */
public class AirportEntity {

	private String city;		//城市
	private String airport;		//机场名称
	private String airport3;		//三字码
	private String airport4;		//四字码
	private String introduce;		//机场简介（HTML）

	public void setCity(String city) {
		this.city = city;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public void setAirport3(String airport3) {
		this.airport3 = airport3;
	}

	public void setAirport4(String airport4) {
		this.airport4 = airport4;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}
}
