/*
 * Maps one subscribable resource to the subscribe_resource table, keyed by resourceid, the same
 * value that subscribe_my uses as its key. SubscribeBlf.getSubInfo filters these rows by channelid
 * and sorts them by orderid. getMycateslist looks rows up by id and copies the pin number into the
 * transient topid. Most fields are strings that default to empty, so unset values read back as
 * empty rather than null.
 */
package com.eldero.android.product.components.base.subscribe.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

/**
 * 可订阅的资源（栏目），channelid 为所属订阅分类的 classid
 */
@Table(name = "subscribe_resource")
public class SubscribeEntity {

	/**
	 * Primary key; a subscribe_my row refers to a resource through this same value.
	 */
	@Id(column = "resourceid")
	private String resourceId = "";
	@Column(column = "resourcename")
	private String resourceName = "";
	@Column(column = "commontype")
	private String commonType = "";
	@Column(column = "hudongtype")
	private String hudongType = "";
	@Column(column = "hudongurl")
	private String hudongUrl = "";
	@Column(column = "resourcetype")
	private String resourceType = "";
	@Column(column = "cateimgurl")
	private String cateimgUrl = "";
	@Column(column = "islogin")
	private String islogin = "";
	/**
	 * Sort key used by getSubInfo; it has a setter but no getter in this class.
	 */
	@Column(column = "orderid")
	private int orderid;
	@Column(column = "weibotype")
	private String weibotype = "";
	@Column(column = "parid")
	private String parid = "";
	/**
	 * Holds the classid of the owning category; getSubInfo compares it as text with the id of the
	 * selected category.
	 */
	@Column(column = "channelid")
	private String channelid = "";
	@Column(column = "bannerid")
	private String bannerid = "";
	/** 置顶序号，取自我的订阅，不存入本表 */
	@Transient
	private int topid;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getCommonType() {
		return commonType;
	}

	public void setCommonType(String commonType) {
		this.commonType = commonType;
	}

	public String getHudongType() {
		return hudongType;
	}

	public void setHudongType(String hudongType) {
		this.hudongType = hudongType;
	}

	public String getHudongUrl() {
		return hudongUrl;
	}

	public void setHudongUrl(String hudongUrl) {
		this.hudongUrl = hudongUrl;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public String getCateimgUrl() {
		return cateimgUrl;
	}

	public void setCateimgUrl(String cateimgUrl) {
		this.cateimgUrl = cateimgUrl;
	}

	public String getIslogin() {
		return islogin;
	}

	public void setIslogin(String islogin) {
		this.islogin = islogin;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public int getTopid() {
		return topid;
	}

	/**
	 * Set by getMycateslist after loading. Because the field is transient, saving this entity does
	 * not change any pin.
	 */
	public void setTopid(int topid) {
		this.topid = topid;
	}
}
