/*
 * Holds one social insurance lookup result: identity fields, employer, account state, the paid
 * month and five insurance entries. All twelve fields are Strings with paired getters and setters
 * and no checks, so the month and the insurance values need parsing before any arithmetic or
 * comparison.
 */
package com.eldero.android.product.components.payment.socialSecurity.model;

import java.io.Serializable;

/**
 * Class Note：社保查询结果实体类
 */
public class SocialSecurityEntity implements Serializable {

	/**
	 * An explicit version id lets a serialized result keep matching this class while its fields
	 * change compatibly.
	 */
	private static final long serialVersionUID = 1L;

	private String from;			//来源
	private String name;			//姓名
	private String cardId;			//社保卡号
	private String identifyId;		//身份证号
	private String unit;			//所属单位
	/**
	 * Account state is free text; nothing here restricts its values, and the month below has no
	 * enforced format either.
	 */
	private String state;			//个人账户状态
	private String month;			//缴纳月份
	/**
	 * The five insurance entries follow, each an unparsed String.
	 */
	private String endowment;		//养老保险
	private String medical;			//医疗保险
	private String unemployment;	//失业保险
	private String injury;			//工伤保险
	private String birth;			//生育保险

	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getIdentifyId() {
		return identifyId;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getEndowment() {
		return endowment;
	}
	public void setEndowment(String endowment) {
		this.endowment = endowment;
	}
	public String getMedical() {
		return medical;
	}
	public void setMedical(String medical) {
		this.medical = medical;
	}
	public String getUnemployment() {
		return unemployment;
	}
	public void setUnemployment(String unemployment) {
		this.unemployment = unemployment;
	}
	public String getInjury() {
		return injury;
	}
	public void setInjury(String injury) {
		this.injury = injury;
	}
	public String getBirth() {
		return birth;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
}
