/*
 * Holds one city and the rules for its violation query, all as strings from the interface.
 * CarInfomation passes city_code, abbr, engine, engineno, classa and classno on to CarBreakSearch,
 * which uses them to decide which number fields to ask for.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.model;

/**
 * 可查违章的城市及其查询条件；engine/classa为0时不需要该号码，engineno/classno为需输入的位数，0为完整号码
 */
public class CitySecondEntity {

	private String city_name;		//城市名称
	private String city_code;		//城市代码
	private String abbr;		//车牌省份简称
	private String engine;		//是否需要发动机号
	private String engineno;		//发动机号位数
	private String classa;		//是否需要车架号
	/**
	 * A Java field cannot be named class, so the interface's class value is stored in class1. It
	 * has a setter only; readers use classa.
	 */
	private String class1;		//是否需要车架号（接口字段class）
	private String classno;		//车架号位数
	/**
	 * The registration-certificate flag and its length can only be set; this class has no getters
	 * for them.
	 */
	private String regist;		//是否需要登记证书号
	private String registno;		//登记证书号位数

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getAbbr() {
		return abbr;
	}

	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getEngineno() {
		return engineno;
	}

	public void setEngineno(String engineno) {
		this.engineno = engineno;
	}

	public String getClassa() {
		return classa;
	}

	public void setClassa(String classa) {
		this.classa = classa;
	}

	public void setClass1(String class1) {
		this.class1 = class1;
	}

	public String getClassno() {
		return classno;
	}

	public void setClassno(String classno) {
		this.classno = classno;
	}

	public void setRegist(String regist) {
		this.regist = regist;
	}

	public void setRegistno(String registno) {
		this.registno = registno;
	}
}
