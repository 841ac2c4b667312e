/*
 * Maps one row of the xUtils "flag" table. The id, type and flag columns start as empty strings,
 * so an entity saved without setting them stores empty values rather than nulls.
 */
package com.eldero.android.product.components;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 标志位：每个 id 和 type 一条，记录服务器最后一次返回的 flag。
 * 同一个 id 可有多种 type，所以主键是本地自增的 tid。
 */
@Table(name = "flag")
public class FlagEntity {

	@Id(column = "tid")
	private int tid;
	@Column(column = "id")
	private String id = "";
	@Column(column = "type")
	private String type = "";
	@Column(column = "flag")
	private String flag = "";

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
