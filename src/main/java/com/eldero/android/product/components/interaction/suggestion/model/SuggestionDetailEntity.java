/*
 * Plain holder for a topic's title and its HTML body, both strings set and read without checks.
 */
package com.eldero.android.product.components.interaction.suggestion.model;

/**
 * 意见征集正文
 */
public class SuggestionDetailEntity {
	private String title;	//标题
	private String content;	//正文（html）

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
