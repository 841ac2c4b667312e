/*
 * Carries one flight's data as strings for both flight and route lookups: codes, names, terminals,
 * planned, expected and actual times, delays, meals, on-time rate and weather at both ends. Fields
 * are filled through setters, but only some have getters. The readable subset is flight number,
 * airline, aircraft model, DepCode and ArrCode, start and end, planned and actual times, food,
 * OnTimeRate and the four weather fields. Being Serializable lets a list of these travel in an
 * Intent extra.
 */
package com.eldero.android.product.components.traffic.flight.model;

import java.io.Serializable;

/**
 * 航班信息（航班查询和航线查询共用）；随航线列表放进Intent传给详情页
 */
public class FlightSearchEntity implements Serializable {

	/**
	 * A fixed id stops the serialized form's identity from being recomputed from the class shape;
	 * every field is a String, so the whole object serializes as is.
	 */
	private static final long serialVersionUID = 1L;

	private String name;		//航班号
	private String complany;		//航空公司
	private String AirModel;		//飞机型号
	/**
	 * This class offers no getter for AirAge.
	 */
	private String AirAge;		//机龄
	/**
	 * start and end have getters. DepTerminal and ArrTerminal below, whose comments also describe
	 * terminals, can only be set.
	 */
	private String start;		//起飞航站楼
	private String end;		//着陆航站楼
	private String DepCode;		//起飞机场
	private String ArrCode;		//着陆机场
	/**
	 * The four-letter codes and the airport names can only be set; the readable airport
	 * identifiers are DepCode and ArrCode.
	 */
	private String DepCode4;		//起飞机场四字码
	private String ArrCode4;		//着陆机场四字码
	private String DepAirport;		//起飞机场名称
	private String ArrAirport;		//着陆机场名称
	private String DepTerminal;		//起飞航站楼
	private String ArrTerminal;		//着陆航站楼
	/**
	 * status has no getter, so a flight's state cannot be read back from this object.
	 */
	private String status;		//航班状态
	private String DepTime;		//计划起飞时间
	private String ArrTime;		//计划到达时间
	/**
	 * Expected times can only be set; of the three kinds of time, only planned and actual times
	 * can be read.
	 */
	private String Dexpected;		//预计起飞时间
	private String Aexpected;		//预计到达时间
	private String Dactual;		//实际起飞时间
	private String Aactual;		//实际到达时间
	/**
	 * Held as the text "1" or "0", so callers compare strings, e.g. "1".equals(getFood()) for a
	 * meal, rather than parse a number.
	 */
	private String food;		//是否提供餐食，1是0否
	/**
	 * Stored exactly as received; nothing here parses or formats the rate.
	 */
	private String OnTimeRate;		//准点率
	/**
	 * Flight time and both delays can only be set; there are no getters for them.
	 */
	private String FlyTime;		//飞行时间
	private String DepDelay;		//起飞延误
	private String ArrDelay;		//到达延误
	/**
	 * Air quality and temperature for each end are plain strings with a getter and a setter; no
	 * unit or scale is applied here.
	 */
	private String DepTrafficState;		//起飞机场空气质量
	private String DepTemperature;		//起飞机场温度
	private String ArrTrafficState;		//到达机场空气质量
	private String ArrTemperature;		//到达机场温度

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComplany() {
		return complany;
	}

	public void setComplany(String complany) {
		this.complany = complany;
	}

	public String getAirModel() {
		return AirModel;
	}

	public void setAirModel(String AirModel) {
		this.AirModel = AirModel;
	}

	public void setAirAge(String AirAge) {
		this.AirAge = AirAge;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getDepCode() {
		return DepCode;
	}

	public void setDepCode(String DepCode) {
		this.DepCode = DepCode;
	}

	public String getArrCode() {
		return ArrCode;
	}

	public void setArrCode(String ArrCode) {
		this.ArrCode = ArrCode;
	}

	public void setDepCode4(String DepCode4) {
		this.DepCode4 = DepCode4;
	}

	public void setArrCode4(String ArrCode4) {
		this.ArrCode4 = ArrCode4;
	}

	public void setDepAirport(String DepAirport) {
		this.DepAirport = DepAirport;
	}

	public void setArrAirport(String ArrAirport) {
		this.ArrAirport = ArrAirport;
	}

	public void setDepTerminal(String DepTerminal) {
		this.DepTerminal = DepTerminal;
	}

	public void setArrTerminal(String ArrTerminal) {
		this.ArrTerminal = ArrTerminal;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDepTime() {
		return DepTime;
	}

	public void setDepTime(String DepTime) {
		this.DepTime = DepTime;
	}

	public String getArrTime() {
		return ArrTime;
	}

	public void setArrTime(String ArrTime) {
		this.ArrTime = ArrTime;
	}

	public void setDexpected(String Dexpected) {
		this.Dexpected = Dexpected;
	}

	public void setAexpected(String Aexpected) {
		this.Aexpected = Aexpected;
	}

	public String getDactual() {
		return Dactual;
	}

	public void setDactual(String Dactual) {
		this.Dactual = Dactual;
	}

	public String getAactual() {
		return Aactual;
	}

	public void setAactual(String Aactual) {
		this.Aactual = Aactual;
	}

	public String getFood() {
		return food;
	}

	public void setFood(String food) {
		this.food = food;
	}

	public String getOnTimeRate() {
		return OnTimeRate;
	}

	public void setOnTimeRate(String OnTimeRate) {
		this.OnTimeRate = OnTimeRate;
	}

	public void setFlyTime(String FlyTime) {
		this.FlyTime = FlyTime;
	}

	public void setDepDelay(String DepDelay) {
		this.DepDelay = DepDelay;
	}

	public void setArrDelay(String ArrDelay) {
		this.ArrDelay = ArrDelay;
	}

	public String getDepTrafficState() {
		return DepTrafficState;
	}

	public void setDepTrafficState(String DepTrafficState) {
		this.DepTrafficState = DepTrafficState;
	}

	public String getDepTemperature() {
		return DepTemperature;
	}

	public void setDepTemperature(String DepTemperature) {
		this.DepTemperature = DepTemperature;
	}

	public String getArrTrafficState() {
		return ArrTrafficState;
	}

	public void setArrTrafficState(String ArrTrafficState) {
		this.ArrTrafficState = ArrTrafficState;
	}

	public String getArrTemperature() {
		return ArrTemperature;
	}

	public void setArrTemperature(String ArrTemperature) {
		this.ArrTemperature = ArrTemperature;
	}
}
