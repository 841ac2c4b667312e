/*
 * Holds one report exactly as ReportBif.parseFact read it. It has ten string fields, each null
 * when the reply lacks the key or has JSON null there, and otherwise the value's text.
 */
package com.eldero.android.product.components.interaction.report.model;

import java.io.Serializable;

/**
 * 一条报料。列表随 Intent 传到详情页，所以可序列化。
 * 服务器没给的字段保持 null，详情页据此显示“暂无回复”等。
 */
public class ReportEntity implements Serializable {
	private String id;// 报料id
	private String classify;// 报料类别id
	private String name;// 报料人
	private String headurl;// 头像url
	private String content;// 报料内容(html)
	/**
	 * The list adapter passes a non-empty createtime to Long.valueOf, so it must be a decimal
	 * millisecond count.
	 */
	private String createtime;// 报料时间(毫秒)
	private String replaycontent;// 回复内容
	/**
	 * The reply time and reply content are read from separate keys, so either can be null while
	 * the other is set.
	 */
	private String replaytime;// 回复时间(毫秒)
	/**
	 * Media paths are stored as the server sent them, with no check made here.
	 */
	private String videopath;// 视频地址
	private String audiopath;// 音频地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getClassify() {
		return classify;
	}

	public void setClassify(String classify) {
		this.classify = classify;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getReplaycontent() {
		return replaycontent;
	}

	public void setReplaycontent(String replaycontent) {
		this.replaycontent = replaycontent;
	}

	public String getReplaytime() {
		return replaytime;
	}

	public void setReplaytime(String replaytime) {
		this.replaytime = replaytime;
	}

	public String getVideopath() {
		return videopath;
	}

	public void setVideopath(String videopath) {
		this.videopath = videopath;
	}

	public String getAudiopath() {
		return audiopath;
	}

	public void setAudiopath(String audiopath) {
		this.audiopath = audiopath;
	}
}
