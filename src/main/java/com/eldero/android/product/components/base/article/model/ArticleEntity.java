/*
 * Carries one article or picture set between screens as a Serializable bean, so every field,
 * including each ArticlePicsEntity in the list, must stay serializable for Bundle transfer. Counts
 * such as comments and reads are kept as strings. Several fields (title id, subtitle, counts,
 * location data, address) have setters but no getters here.
 */
package com.eldero.android.product.components.base.article.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文章正文（或图集）的内容，随 Bundle 在界面间传递。
 */
public class ArticleEntity implements Serializable {

	private String titleId;
	private String title;
	private String subtitle;
	private String time;
	private String source;
	private String content;
	private String titleSubText;
	private String url;
	private String downUrl;
	private String commentnum;
	private String readnum;
	private String poitype;
	private String poiLocation;
	private String address;
	/**
	 * Starts as an empty list, so getPicsList returns null only after setPicsList(null). The
	 * concrete ArrayList type is itself Serializable, which the bean's serialization needs.
	 */
	private ArrayList<ArticlePicsEntity> picsList = new ArrayList<ArticlePicsEntity>();

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitleSubText() {
		return titleSubText;
	}

	public void setTitleSubText(String titleSubText) {
		this.titleSubText = titleSubText;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public void setCommentnum(String commentnum) {
		this.commentnum = commentnum;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public void setPoitype(String poitype) {
		this.poitype = poitype;
	}

	public void setPoiLocation(String poiLocation) {
		this.poiLocation = poiLocation;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this entity.
	 */
	public ArrayList<ArticlePicsEntity> getPicsList() {
		return picsList;
	}

	public void setPicsList(ArrayList<ArticlePicsEntity> picsList) {
		this.picsList = picsList;
	}
}
