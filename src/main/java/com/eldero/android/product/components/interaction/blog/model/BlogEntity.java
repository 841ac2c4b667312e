/*
 * Represents one microblog item both as a row of the blog table and as a Serializable object.
 * BlogBlf fills it from the list JSON, stamps the requesting column's resourceid on it, caches
 * first pages by that column, and renders it in getWeiboContent. Because weiboid is the primary
 * key, one item id maps to a single row across all columns.
 */
package com.eldero.android.product.components.interaction.blog.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 一条微博：列表第一页按栏目 resourceid 存入本地缓存
 */
@Table(name = "blog")
public class BlogEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primary key; saveOrUpdateAll in BlogBlf overwrites an existing row with the same weiboid
	 * instead of adding another.
	 */
	@Id(column = "weiboid")
	private String weiboid = "";
	/**
	 * Column id that BlogBlf uses to read and delete the cache; it has a setter but no getter in
	 * this class.
	 */
	@Column(column = "resourceid")
	private String resourceid = "";
	// 用户名、头像地址
	@Column(column = "username")
	private String username = "";
	@Column(column = "headurl")
	private String headurl = "";
	// 发布时间（毫秒）
	@Column(column = "weibotime")
	private long weibotime;
	// 发布文字
	@Column(column = "weibosubtext")
	private String weibosubtext = "";
	// 转发时原文的文字
	@Column(column = "weibotext")
	private String weibotext = "";
	// 配图地址，大图地址（多个以";"分隔）
	@Column(column = "weibopic")
	private String weibopic = "";
	/**
	 * getWeiboContent splits this on ';' and emits one image per URL.
	 */
	@Column(column = "weibobigpic")
	private String weibobigpic = "";
	// 发布来源
	@Column(column = "weibofrom")
	private String weibofrom = "";
	// "true"为转发
	@Column(column = "istransform")
	private String istransform = "";

	public String getWeiboid() {
		return weiboid;
	}

	public void setWeiboid(String weiboid) {
		this.weiboid = weiboid;
	}

	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public long getWeibotime() {
		return weibotime;
	}

	public void setWeibotime(long weibotime) {
		this.weibotime = weibotime;
	}

	public String getWeibosubtext() {
		return weibosubtext;
	}

	public void setWeibosubtext(String weibosubtext) {
		this.weibosubtext = weibosubtext;
	}

	public String getWeibotext() {
		return weibotext;
	}

	public void setWeibotext(String weibotext) {
		this.weibotext = weibotext;
	}

	public String getWeibopic() {
		return weibopic;
	}

	public void setWeibopic(String weibopic) {
		this.weibopic = weibopic;
	}

	public String getWeibobigpic() {
		return weibobigpic;
	}

	public void setWeibobigpic(String weibobigpic) {
		this.weibobigpic = weibobigpic;
	}

	public String getWeibofrom() {
		return weibofrom;
	}

	public void setWeibofrom(String weibofrom) {
		this.weibofrom = weibofrom;
	}

	/**
	 * getWeiboContent compares this with "true" exactly, so any other value is treated as an
	 * original post.
	 */
	public String getIstransform() {
		return istransform;
	}

	public void setIstransform(String istransform) {
		this.istransform = istransform;
	}
}
