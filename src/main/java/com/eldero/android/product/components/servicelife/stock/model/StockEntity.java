/*
 * Maps one row of the stock table through xUtils annotations. stockcode is the primary key, and
 * name, type and time are plain string columns; time can be written but not read through this
 * class.
 */
package com.eldero.android.product.components.servicelife.stock.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 股票搜索记录：每个股票代码一条，再次查询时更新时间。
 * stocktype：0 沪深，1 港股，2 美股
 */
@Table(name = "stock")
public class StockEntity {

	@Id(column = "stockcode")
	private String stockcode;
	@Column(column = "stockname")
	private String stockname;
	@Column(column = "stocktype")
	private String stocktype;
	/**
	 * Time is a String too, so any ordering by it depends on its text format.
	 */
	@Column(column = "time")
	private String time;

	public String getStockcode() {
		return stockcode;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public String getStockname() {
		return stockname;
	}

	public void setStockname(String stockname) {
		this.stockname = stockname;
	}

	public String getStocktype() {
		return stocktype;
	}

	public void setStocktype(String stocktype) {
		this.stocktype = stocktype;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
