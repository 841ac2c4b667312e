/*
 * Holds one housing provident fund lookup result: the holder, the ID number, and the fund and loan
 * accounts with their balances. Every value, balances included, is a String, so any arithmetic
 * needs parsing by the caller.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import java.io.Serializable;

/**
 * Class Note：公积金查询结果实体类
 */
public class PublicFundsEntity implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable for as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String from;			//来源
	private String name;			//户主姓名
	private String identifyId;		//身份证号
	private String pfa_balance;		//账户余额
	private String pfa_id;			//公积金账户编号
	private String loan_balance;	//贷款本金余额
	private String loan_id;			//贷款账户编号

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
	public String getIdentifyId() {
		return identifyId;
	}
	public void setIdentifyId(String identifyId) {
		this.identifyId = identifyId;
	}
	public String getPfa_balance() {
		return pfa_balance;
	}
	public void setPfa_balance(String pfa_balance) {
		this.pfa_balance = pfa_balance;
	}
	public String getPfa_id() {
		return pfa_id;
	}
	public void setPfa_id(String pfa_id) {
		this.pfa_id = pfa_id;
	}
	public String getLoan_balance() {
		return loan_balance;
	}
	public void setLoan_balance(String loan_balance) {
		this.loan_balance = loan_balance;
	}
	public String getLoan_id() {
		return loan_id;
	}
	public void setLoan_id(String loan_id) {
		this.loan_id = loan_id;
	}
}
