/*
 * Holds one option of a survey question: its id, its text and, in result replies, its vote count.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

/**
 * 网上调查题目的一个选项
 */
public class OnlineSurveyAnswerEntity {
	private String answerId;	//选项ID
	private String answerTitle;	//选项内容
	/**
	 * An int defaults to 0, so an option that was never given a count reads as zero votes.
	 */
	private int answerNum;	//得票数（结果中才有）

	public String getAnswerId() {
		return answerId;
	}
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}
	public String getAnswerTitle() {
		return answerTitle;
	}
	public void setAnswerTitle(String answerTitle) {
		this.answerTitle = answerTitle;
	}
	public int getAnswerNum() {
		return answerNum;
	}
	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}
}
