/*
 * Holds one survey question with its type, its vote total and its options. The same class serves
 * both the detail view and the results view.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import java.util.ArrayList;

/**
 * 网上调查的一道题目及其选项（详情与结果共用）
 */
public class OnlineSurveyDetailEntity {
	private String titleId;	//题目ID
	private String titleName;	//题目
	/**
	 * The total defaults to 0 until it is set.
	 */
	private int total;	//已投人数
	/**
	 * The question type is kept as text, so callers compare it with "1", "2" or "3" as strings.
	 */
	private String type;	//题型：1单选，2多选，3填空
	/**
	 * The list starts empty, so getAnswerEntities returns a usable list even before options are
	 * set. The getter returns this same list instance, not a copy.
	 */
	private ArrayList<OnlineSurveyAnswerEntity> answerEntities = new ArrayList<OnlineSurveyAnswerEntity>();	//选项

	public String getTitleId() {
		return titleId;
	}
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public ArrayList<OnlineSurveyAnswerEntity> getAnswerEntities() {
		return answerEntities;
	}
	public void setAnswerEntities(ArrayList<OnlineSurveyAnswerEntity> answerEntities) {
		this.answerEntities = answerEntities;
	}
}
