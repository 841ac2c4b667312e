/*
 * Serves two lists: car and id describe a vehicle type, and the remaining fields describe one
 * violation record. All values are strings, and CarInfomation reads only car from the type
 * entries.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.model;

/**
 * 车辆类型（car、id）或一条违章记录（其余字段）
 */
public class CarSearchEntity {

	private String car;		//车辆类型名称
	/**
	 * id has a setter only; the type number cannot be read back through this class.
	 */
	private String id;		//车辆类型编号
	private String date;		//违章时间
	private String area;		//违章地点
	private String act;		//违章行为
	private String code;		//违章代码
	/**
	 * Points and fine are kept as text, so summing them requires the caller to parse them.
	 */
	private String fen;		//扣分
	private String money;		//罚款金额
	/**
	 * Held as "1" or "0", so compare it as text rather than as a boolean.
	 */
	private String handled;		//是否处理，1是0否

	public String getCar() {
		return car;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFen() {
		return fen;
	}

	public void setFen(String fen) {
		this.fen = fen;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getHandled() {
		return handled;
	}

	public void setHandled(String handled) {
		this.handled = handled;
	}
}
