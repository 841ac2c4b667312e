/*
 * Maps one subscription category to the subscribe_classify table, keyed by the string classid.
 * getSubClassify sorts these rows by orderid, and SubscribeEntity rows refer back to a category
 * through channelid. Only classid and classname have getters here.
 */
package com.eldero.android.product.components.base.subscribe.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 订阅分类（订阅页左侧列表的一项）
 */
@Table(name = "subscribe_classify")
public class SubscribeClassifyEntity {

	@Id(column = "classid")
	private String classid = "";
	@Column(column = "classname")
	private String classname = "";
	@Column(column = "orderid")
	private int orderid;
	@Column(column = "classbgcolor")
	private String classbgcolor = "";

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getClassname() {
		return classname;
	}

	public void setClassname(String classname) {
		this.classname = classname;
	}

	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}

	public void setClassbgcolor(String classbgcolor) {
		this.classbgcolor = classbgcolor;
	}
}
