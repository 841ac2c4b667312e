/*
 * Serializable value object for one account transaction row, holding its id, date, summary, amount
 * and running balance, plus the account-level source, account number and balance that the parser
 * copies onto every row.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import java.io.Serializable;

/**
 * 公积金账户流水实体类
 * 
 */

public class AccountQueryEntity implements Serializable{
	
	/**
	 * Declared explicitly so Java serialization uses this id rather than one computed from the
	 * class's shape.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * This field and the next two come from the top level of the reply, so they are equal on all
	 * rows produced by one parse.
	 */
	private String from;				//来源
	private String PFA_number;			//公积金账号
	private String PFA_balance;			//账户余额
	/**
	 * This field and those after it come from each element of the accountinfo array.
	 */
	private String history_id;			//账户流水号
	private String history_date;		//业务日期
	private String history_business;	//业务摘要
	private String history_amount;		//业务发生额
	private String history_amountcount;	//账户余额
	
	
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	
	public String getPFA_number() {
		return PFA_number;
	}
	/**
	 * The parameter is spelled pFA_number, so the field is assigned without this. since the names
	 * do not clash.
	 */
	public void setPFA_number(String pFA_number) {
		PFA_number = pFA_number;
	}
	
	public String getPFA_balance() {
		return PFA_balance;
	}
	public void setPFA_balance(String pFA_balance) {
		PFA_balance = pFA_balance;
	}
	public String getHistory_id() {
		return history_id;
	}
	public void setHistory_id(String history_id) {
		this.history_id = history_id;
	}
	public String getHistory_date() {
		return history_date;
	}
	public void setHistory_date(String history_date) {
		this.history_date = history_date;
	}

	public String getHistory_business() {
		return history_business;
	}
	public void setHistory_business(String history_business) {
		this.history_business = history_business;
	}
	public String getHistory_amount() {
		return history_amount;
	}
	public void setHistory_amount(String history_amount) {
		this.history_amount = history_amount;
	}
	public String getHistory_amountcount() {
		return history_amountcount;
	}
	public void setHistory_amountcount(String history_amountcount) {
		this.history_amountcount = history_amountcount;
	}
	
	
	
	
}
