/*
 * Maps one row of the xUtils table resource, a single column or category item cached per channel,
 * with one annotated field per database column. String fields start as empty strings, so a value
 * the server leaves out is stored as empty text rather than null. Being Serializable lets an item
 * be put into an Intent or Bundle extra.
 */
package com.eldero.android.product.components.base.column.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "resource")
public class ColumnEntity extends BaseEntity implements Serializable{

	/**
	 * Primary key column tid; ColumnParserJson never sets it, so each entity it builds reaches
	 * saveAll with id 0.
	 */
	@Id(column = "tid")
	private int id;
	@Column(column = "resourceid")
	private String resourceId = "";
	@Column(column = "resourcename")
	private String resourceName = "";
	@Column(column = "resourcetype")
	private String resourceType = "";
	@Column(column = "commontype")
	private String commonType = "";
	@Column(column = "hudongtype")
	private String hudongType = "";
	@Column(column = "hudongurl")
	private String hudongUrl = "";
	@Column(column = "cateimgurl")
	private String cateimgUrl = "";
	@Column(column = "islogin")
	private String islogin = "";
	/**
	 * Sort key for both ColumnBlf queries; the parser stores 0 when the server omits it, so those
	 * items sort ahead of items with a positive value.
	 */
	@Column(column = "orderid")
	private int orderid;
	@Column(column = "bannerid")
	private String bannerid = "";
	/**
	 * Parent category id from the server; getColInfo filters second-level items by it.
	 */
	@Column(column = "parid")
	private String parid = "";
	/**
	 * The parser fills this with the id the request was made for, not a value from the JSON; both
	 * the parser's delete and the two ColumnBlf reads select by this column.
	 */
	@Column(column = "channelid")
	private String channelid = "";
	@Column(column = "weibotype")
	private String weibotype = "";
	/**
	 * The parser defaults this to 1 when the server omits it, unlike the field's own default of 0.
	 */
	@Column(column = "iscomment")
	private int iscomment;
	
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}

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

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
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

	public int getOrderid() {
		return orderid;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public String getBannerid() {
		return bannerid;
	}

	public void setBannerid(String bannerid) {
		this.bannerid = bannerid;
	}

	public String getParid() {
		return parid;
	}

	public void setParid(String parid) {
		this.parid = parid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getWeibotype() {
		return weibotype;
	}

	public void setWeibotype(String weibotype) {
		this.weibotype = weibotype;
	}

	public void setIscomment(int iscomment) {
		this.iscomment = iscomment;
	}

	public int getIscomment() {
		return iscomment;
	}


	
	
}
