/*
 * Describes one picture in a picture set: its URL and caption texts can be read back, while
 * source, time and title id can only be set. It is Serializable because ArticleEntity keeps these
 * in its serialized picture list.
 */
package com.eldero.android.product.components.base.article.model;

import java.io.Serializable;

/**
 * 图集中的一张图片。
 */
public class ArticlePicsEntity implements Serializable {

	private String picUrl;
	private String source;
	private String time;
	private String titleId;
	private String titleSubText;
	private String titleText;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getTitleText() {
		return titleText;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}
}
