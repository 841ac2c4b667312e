/*
 * Maps one row of the suggestion_list table through xUtils annotations, each field stored in a
 * column of the same name. It is Serializable so it can travel in an Intent or Bundle. Topic
 * fields and opinion fields share the one table shape.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 意见征集主题（列表中的一项，存入本地库），也用作某主题下的一条意见（titleName、personName、opinionTime）
 */
@Table(name = "suggestion_list")
public class SuggestionListEntity implements Serializable {
	/**
	 * solicitationID is the primary key column, so it must be unique per stored row;
	 * SuggestionDetailAdapter also sends it to the service to fetch the topic body.
	 */
	@Id(column = "solicitationID")
	private String solicitationID;	//征集ID
	@Column(column = "titleStr")
	private String titleStr;	//征集主题
	@Column(column = "startTime")
	private String startTime;	//开始时间
	@Column(column = "endTime")
	private String endTime;	//结束时间
	/**
	 * Kept as a string; SuggestionMainAdapter compares it to "2" to decide whether the topic is
	 * closed.
	 */
	@Column(column = "state")
	private String state;	//状态：1征集中，2已结束
	@Column(column = "orderid")
	private String orderid;
	@Column(column = "topid")
	private String topid;
	@Column(column = "time")
	private String time;
	// 意见
	@Column(column = "titleName")
	private String titleName;	//意见标题
	@Column(column = "opinionTime")
	private String opinionTime;	//提出时间
	@Column(column = "personName")
	private String personName;	//提出人

	public String getSolicitationID() {
		return solicitationID;
	}
	public void setSolicitationID(String solicitationID) {
		this.solicitationID = solicitationID;
	}
	public String getTitleStr() {
		return titleStr;
	}
	public void setTitleStr(String titleStr) {
		this.titleStr = titleStr;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public String getTopid() {
		return topid;
	}
	public void setTopid(String topid) {
		this.topid = topid;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getOpinionTime() {
		return opinionTime;
	}
	public void setOpinionTime(String opinionTime) {
		this.opinionTime = opinionTime;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
