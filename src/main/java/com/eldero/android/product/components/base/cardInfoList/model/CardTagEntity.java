/*
 * One tag of a column, mapped to the card_tag table through xUtils annotations. The parser fills
 * it from each element of the response's "tag" array and saves it next to its info items, which
 * carry the same tagid and resourceid.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="card_tag")
public class CardTagEntity extends BaseEntity implements Serializable{
	
	/**
	 * Primary key column tid; the parser never sets it before db.save.
	 */
	@Id(column="tid")
    private int tid;
	@Column(column="resourceid")
	private String resourceid;//栏目id
	@Column(column="resname")
	private String resname;//栏目名称
	@Column(column="tagid")
	private String tagid;//标签id
	@Column(column="tagname")
	private String tagname;//标签名称
	@Column(column="time")
	private String time;//时间
	/**
	 * Copied from the response's orderid, 0 when absent.
	 */
	@Column(column="orderid")
	private int orderid;//orderid
	/**
	 * Copied unchanged from the response's showtype, 0 when absent.
	 */
	@Column(column="showtype")
	private int showtype;
	
	
	public String getResourceid() {
		return resourceid;
	}
	public void setResourceid(String resourceid) {
		this.resourceid = resourceid;
	}
	public String getResname() {
		return resname;
	}
	public void setResname(String resname) {
		this.resname = resname;
	}
	public String getTagid() {
		return tagid;
	}
	public void setTagid(String tagid) {
		this.tagid = tagid;
	}
	public String getTagname() {
		return tagname;
	}
	public void setTagname(String tagname) {
		this.tagname = tagname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public void setTid(int tid) {
		this.tid = tid;
	}
	public int getTid() {
		return tid;
	}
	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}
	public int getShowtype() {
		return showtype;
	}

	

}
