/*
 * Maps one splash-screen row to the splash table through xUtils annotations, keyed by an int tid;
 * its string columns default to empty strings, so a field that is never set reads back as empty
 * rather than null.
 */
package com.eldero.android.product.components.base.splash.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 启动图：图片地址、文字和链接，每次服务器 flag 变化时整表重写。
 */
@Table(name = "splash")
public class SplashEntity {

	@Id(column = "tid")
	private int tid;
	@Column(column = "infoimg")
	private String infoImg = "";
	@Column(column = "text")
	private String text = "";
	@Column(column = "link")
	private String link = "";

	public String getInfoImg() {
		return infoImg;
	}

	public void setInfoImg(String infoImg) {
		this.infoImg = infoImg;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
