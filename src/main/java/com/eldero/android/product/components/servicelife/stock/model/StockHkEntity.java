/*
 * Carries one Hong Kong stock quote as Strings: the stock's prices and trading figures, four chart
 * image URLs for intraday, day, week and month, and a second set of Hang Seng index figures whose
 * names end in s. Many fields have setters but no getters, so they can be filled but not read
 * through this class. Nothing is converted or validated; prices and percentages stay text.
 */
package com.eldero.android.product.components.servicelife.stock.model;

/**
 * 港股行情：个股数据、走势图地址和恒生指数
 */
public class StockHkEntity {

	/**
	 * gid is the only identifier stored; there is no separate id field.
	 */
	private String gid;		//股票代码
	private String ename;		//英文名称
	private String name;		//股票名称
	private String openpri;		//今开
	private String formpri;		//昨收
	private String maxpri;		//最高价
	private String minpri;		//最低价
	/**
	 * StockHsContent derives the change from the current price and the previous close, but this
	 * type stores the change and the percentage as their own fields, uppic and limit.
	 */
	private String lastestpri;		//最新价
	private String uppic;		//涨跌额
	private String limit;		//涨跌幅
	/**
	 * Bid and ask are write-only here, as are ename, priearn, the 52-week pair, date and time.
	 */
	private String inpic;		//买入价
	private String outpic;		//卖出价
	private String traAmount;		//成交额
	private String traNumber;		//成交量
	private String priearn;		//市盈率
	private String max52;		//52周最高
	private String min52;		//52周最低
	private String date;		//日期
	private String time;		//时间
	/**
	 * Chart URLs, one per period, each a plain string with a getter and setter that is read as an
	 * image address.
	 */
	private String minurl;		//分时图
	private String dayurl;		//日K线图
	private String weekurl;		//周K线图
	private String monthurl;		//月K线图
	/**
	 * From here on, fields ending in s hold the Hang Seng index rather than the stock, and each
	 * has only a setter; for example, lastestpris is the index counterpart of lastestpri.
	 */
	private String dates;		//恒生指数：日期
	private String formpris;		//恒生指数：昨收
	private String lastestpris;		//恒生指数：最新
	private String limits;		//恒生指数：涨跌幅
	private String max52s;		//恒生指数：52周最高
	private String maxpris;		//恒生指数：最高
	private String min52s;		//恒生指数：52周最低
	private String minpris;		//恒生指数：最低
	private String openpris;		//恒生指数：今开
	private String times;		//恒生指数：时间
	private String traAmounts;		//恒生指数：成交额
	private String uppics;		//恒生指数：涨跌额

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getLastestpri() {
		return lastestpri;
	}

	public void setLastestpri(String lastestpri) {
		this.lastestpri = lastestpri;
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

	public void setInpic(String inpic) {
		this.inpic = inpic;
	}

	public void setOutpic(String outpic) {
		this.outpic = outpic;
	}

	public String getTraAmount() {
		return traAmount;
	}

	public void setTraAmount(String traAmount) {
		this.traAmount = traAmount;
	}

	public String getTraNumber() {
		return traNumber;
	}

	public void setTraNumber(String traNumber) {
		this.traNumber = traNumber;
	}

	public void setPriearn(String priearn) {
		this.priearn = priearn;
	}

	public void setMax52(String max52) {
		this.max52 = max52;
	}

	public void setMin52(String min52) {
		this.min52 = min52;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMinurl() {
		return minurl;
	}

	public void setMinurl(String minurl) {
		this.minurl = minurl;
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

	public void setDates(String dates) {
		this.dates = dates;
	}

	public void setFormpris(String formpris) {
		this.formpris = formpris;
	}

	public void setLastestpris(String lastestpris) {
		this.lastestpris = lastestpris;
	}

	public void setLimits(String limits) {
		this.limits = limits;
	}

	public void setMax52s(String max52s) {
		this.max52s = max52s;
	}

	public void setMaxpris(String maxpris) {
		this.maxpris = maxpris;
	}

	public void setMin52s(String min52s) {
		this.min52s = min52s;
	}

	public void setMinpris(String minpris) {
		this.minpris = minpris;
	}

	public void setOpenpris(String openpris) {
		this.openpris = openpris;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setTraAmounts(String traAmounts) {
		this.traAmounts = traAmounts;
	}

	public void setUppics(String uppics) {
		this.uppics = uppics;
	}
}
