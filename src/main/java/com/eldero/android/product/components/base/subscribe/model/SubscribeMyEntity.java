/*
 * Maps one subscribed resource to the subscribe_my table. resourceid is the key, so each resource
 * appears at most once. SubscribeBlf reads and writes these rows in isMySubscribe, getMaxTopid,
 * updateTopid and the add or cancel reply.
 */
package com.eldero.android.product.components.base.subscribe.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 我的订阅：已订阅的资源 id、订阅时间和置顶序号（0 为未置顶，越大越靠前）
 */
@Table(name = "subscribe_my")
public class SubscribeMyEntity {

	@Id(column = "resourceid")
	private String resourceId = "";
	@Column(column = "oprtime")
	private String oprtime = "";
	@Column(column = "topid")
	private int topid;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public void setOprtime(String oprtime) {
		this.oprtime = oprtime;
	}

	public int getTopid() {
		return topid;
	}

	public void setTopid(int topid) {
		this.topid = topid;
	}
}
