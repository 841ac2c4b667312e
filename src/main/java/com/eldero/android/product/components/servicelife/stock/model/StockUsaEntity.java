/*
 * Holds one US stock quote as strings: the latest and session prices, the change amount and
 * percentage, volume, valuation figures, after-hours data, two clock readings and five chart image
 * addresses. The accessors only store and return values. Formatting and arithmetic are left to the
 * callers, which must parse the strings and cope with null for any field never set.
 */
package com.eldero.android.product.components.servicelife.stock.model;

/**
 * 美股行情：个股数据和走势图地址
 */
public class StockUsaEntity {

	private String gid;		//股票代码
	private String name;		//股票名称
	/**
	 * The latest price is stored as given. uppic and limit hold the change amount and percentage
	 * as separate strings; this class does not derive them from lastestpri and formpri, so they
	 * can disagree if the source disagrees.
	 */
	private String lastestpri;		//最新价
	private String openpri;		//今开
	private String formpri;		//昨收
	private String maxpri;		//最高价
	private String minpri;		//最低价
	private String uppic;		//涨跌额
	private String limit;		//涨跌幅
	/**
	 * Here traAmount holds volume, while in StockHsEntity traAmount is turnover and traNumber is
	 * volume. Display code shared between the two classes must not treat the fields as the same.
	 */
	private String traAmount;		//成交量
	private String avgTraNumber;		//平均成交量
	private String markValue;		//市值
	private String max52;		//52周最高
	private String min52;		//52周最低
	private String EPS;		//每股收益
	private String priearn;		//市盈率
	private String beta;		//贝塔系数
	private String divident;		//股息
	private String ROR;		//收益率
	private String capital;		//股本
	/**
	 * After-hours price, percentage, amount and time are kept apart from the regular-session
	 * fields, so both sets can be shown side by side.
	 */
	private String afterpic;		//盘后价
	private String afterlimit;		//盘后涨跌幅
	private String afteruppic;		//盘后涨跌额
	private String aftertime;		//盘后时间
	/**
	 * These are two clock readings for the same quote, one US time and one Beijing time. No
	 * conversion between them happens here.
	 */
	private String ustime;		//美国时间
	private String chtime;		//北京时间
	/**
	 * There are five chart addresses, one more than StockHsEntity: min_weekpic holds the five-day
	 * chart between the intraday and daily ones.
	 */
	private String minurl;		//分时图
	private String min_weekpic;		//5日图
	private String dayurl;		//日K线图
	private String weekurl;		//周K线图
	private String monthurl;		//月K线图

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLastestpri() {
		return lastestpri;
	}

	public void setLastestpri(String lastestpri) {
		this.lastestpri = lastestpri;
	}

	public String getOpenpri() {
		return openpri;
	}

	public void setOpenpri(String openpri) {
		this.openpri = openpri;
	}

	public String getFormpri() {
		return formpri;
	}

	public void setFormpri(String formpri) {
		this.formpri = formpri;
	}

	public String getMaxpri() {
		return maxpri;
	}

	public void setMaxpri(String maxpri) {
		this.maxpri = maxpri;
	}

	public String getMinpri() {
		return minpri;
	}

	public void setMinpri(String minpri) {
		this.minpri = minpri;
	}

	public String getUppic() {
		return uppic;
	}

	public void setUppic(String uppic) {
		this.uppic = uppic;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getTraAmount() {
		return traAmount;
	}

	public void setTraAmount(String traAmount) {
		this.traAmount = traAmount;
	}

	public void setAvgTraNumber(String avgTraNumber) {
		this.avgTraNumber = avgTraNumber;
	}

	public void setMarkValue(String markValue) {
		this.markValue = markValue;
	}

	public void setMax52(String max52) {
		this.max52 = max52;
	}

	public void setMin52(String min52) {
		this.min52 = min52;
	}

	public void setEPS(String EPS) {
		this.EPS = EPS;
	}

	public void setPriearn(String priearn) {
		this.priearn = priearn;
	}

	public String getBeta() {
		return beta;
	}

	public void setBeta(String beta) {
		this.beta = beta;
	}

	public void setDivident(String divident) {
		this.divident = divident;
	}

	public void setROR(String ROR) {
		this.ROR = ROR;
	}

	public void setCapital(String capital) {
		this.capital = capital;
	}

	public void setAfterpic(String afterpic) {
		this.afterpic = afterpic;
	}

	public void setAfterlimit(String afterlimit) {
		this.afterlimit = afterlimit;
	}

	public void setAfteruppic(String afteruppic) {
		this.afteruppic = afteruppic;
	}

	public void setAftertime(String aftertime) {
		this.aftertime = aftertime;
	}

	public void setUstime(String ustime) {
		this.ustime = ustime;
	}

	public void setChtime(String chtime) {
		this.chtime = chtime;
	}

	public String getMinurl() {
		return minurl;
	}

	public void setMinurl(String minurl) {
		this.minurl = minurl;
	}

	public String getMin_weekpic() {
		return min_weekpic;
	}

	public void setMin_weekpic(String min_weekpic) {
		this.min_weekpic = min_weekpic;
	}

	public String getDayurl() {
		return dayurl;
	}

	public void setDayurl(String dayurl) {
		this.dayurl = dayurl;
	}

	public String getWeekurl() {
		return weekurl;
	}

	public void setWeekurl(String weekurl) {
		this.weekurl = weekurl;
	}

	public String getMonthurl() {
		return monthurl;
	}

	public void setMonthurl(String monthurl) {
		this.monthurl = monthurl;
	}
}
