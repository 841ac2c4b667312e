/*
 * Maps one row per info id in the xUtils "inforead" table. InfoListParserJson treats an item as
 * read whenever a row exists for its id, without checking isread.
 */
package com.eldero.android.product.components.base.infoList.model;

import com.eldero.android.platform.BaseEntity;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 已读标记：一条信息一行，按 infoid 查找。
 */
@Table(name = "inforead")
public class InfoReadEntity extends BaseEntity {

	@Id(column = "infoid")
	private String infoid;
	@Column(column = "isread")
	private boolean isRead;

	public void setInfoid(String infoid) {
		this.infoid = infoid;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
