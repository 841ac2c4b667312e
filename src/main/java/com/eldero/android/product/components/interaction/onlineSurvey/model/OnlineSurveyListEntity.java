/*
 * Holds one survey list entry as plain strings: survey ID, title, start and end time, state, order
 * ID, top ID and time. It is Serializable, so an entry can go through Java serialization, and
 * OnlineSurveyParserJson saves instances to the local database. The getters and setters only read
 * and write fields, with no checks or conversion.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import java.io.Serializable;

public class OnlineSurveyListEntity implements Serializable{
	/**
	 * These first five fields start with fixed values. The parser only calls a setter when the
	 * JSON key is present and non-null, so an entry sent without "startTime" is saved with
	 * startTime "20140513".
	 */
	private String surveyID = "1001";  //调查ID
	private String titleStr = "浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批";	//调查主题
	private String startTime = "20140513";	//调查开始时间
	private String endTime = "20140520";	//调查结束时间
	private String surveyState = "1";	//在线调查状态 
	/**
	 * These three fields start empty, so a reply missing these keys stores "" rather than null.
	 */
	private String orderid = "";
	private String topid = "";
	private String time = "";
	
	public String getSurveyID() {
		return surveyID;
	}
	public void setSurveyID(String surveyID) {
		this.surveyID = surveyID;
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
	public String getSurveyState() {
		return surveyState;
	}
	public void setSurveyState(String surveyState) {
		this.surveyState = surveyState;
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
	
}
