/*
 * Holds one Shanghai/Shenzhen quote as plain strings: the stock's own prices, five levels of bids
 * and asks on each side, the market index figures and the addresses of four chart images. Every
 * accessor only stores or returns the value unchanged. No parsing, rounding or checking happens
 * here, and null stays null. Callers that compare, sort or compute with prices or volumes must
 * parse the strings themselves and handle values that are not numbers.
 */
package com.eldero.android.product.components.servicelife.stock.model;

/**
 * 沪深股票行情：个股数据、大盘数据和走势图地址
 */
public class StockHsEntity {

	/**
	 * Stock code kept as given; its format is not checked here.
	 */
	private String gid;		//股票代码
	private String name;		//股票名称
	private String todayStartPri;		//今开
	private String yestodEndPri;		//昨收
	/**
	 * Current price stored as text like every price in this class. For example, "10.5" and "9.8"
	 * compared as strings put "9.8" above "10.5", so callers must parse before comparing with
	 * todayMax, todayMin or yestodEndPri.
	 */
	private String nowPri;		//当前价
	private String todayMax;		//最高价
	private String todayMin;		//最低价
	/**
	 * The best bid and best ask are kept here apart from buyOnePri and sellOnePri. Nothing in this
	 * class keeps the two pairs equal.
	 */
	private String competitivePri;		//竞买价
	private String reservePri;		//竞卖价
	private String traNumber;		//成交量
	private String traAmount;		//成交额
	/**
	 * The bid side is five levels, each a quantity field paired with a price field of the same
	 * ordinal, for example buyOne with buyOnePri and buyFive with buyFivePri. A display that walks
	 * the levels has to read both fields of each pair.
	 */
	private String buyOne;		//买一数量
	private String buyOnePri;		//买一报价
	private String buyTwo;		//买二数量
	private String buyTwoPri;		//买二报价
	private String buyThree;		//买三数量
	private String buyThreePri;		//买三报价
	private String buyFour;		//买四数量
	private String buyFourPri;		//买四报价
	private String buyFive;		//买五数量
	private String buyFivePri;		//买五报价
	/**
	 * The ask side mirrors the bid side in the same quantity-then-price pairing, sellOne through
	 * sellFive.
	 */
	private String sellOne;		//卖一数量
	private String sellOnePri;		//卖一报价
	private String sellTwo;		//卖二数量
	private String sellTwoPri;		//卖二报价
	private String sellThree;		//卖三数量
	private String sellThreePri;		//卖三报价
	private String sellFour;		//卖四数量
	private String sellFourPri;		//卖四报价
	private String sellFive;		//卖五数量
	private String sellFivePri;		//卖五报价
	/**
	 * Date and time are two separate strings; nothing here combines or parses them.
	 */
	private String date;		//日期
	private String time;		//时间
	/**
	 * From here on the fields describe the market index, not the stock. names, traNumbers and
	 * traAmounts differ from the stock's name, traNumber and traAmount only by a trailing s, so a
	 * wrong setter silently puts index data into stock fields.
	 */
	private String names;		//大盘名称
	private String dot;		//大盘点数
	private String nowPic;		//大盘涨跌额
	private String rate;		//大盘涨跌幅
	private String traNumbers;		//大盘成交量
	private String traAmounts;		//大盘成交额
	/**
	 * There are four chart image addresses, one per period. They are stored as received, without
	 * checking that they are well-formed addresses.
	 */
	private String minurl;		//分时图
	private String dayurl;		//日K线图
	private String weekurl;		//周K线图
	private String monthurl;		//月K线图

	public String getGid() {
		return gid;
	}

	/**
	 * Setters keep the reference exactly as passed, so passing null clears the value and a later
	 * getter returns null.
	 */
	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTodayStartPri() {
		return todayStartPri;
	}

	public void setTodayStartPri(String todayStartPri) {
		this.todayStartPri = todayStartPri;
	}

	public String getYestodEndPri() {
		return yestodEndPri;
	}

	public void setYestodEndPri(String yestodEndPri) {
		this.yestodEndPri = yestodEndPri;
	}

	public String getNowPri() {
		return nowPri;
	}

	public void setNowPri(String nowPri) {
		this.nowPri = nowPri;
	}

	public String getTodayMax() {
		return todayMax;
	}

	public void setTodayMax(String todayMax) {
		this.todayMax = todayMax;
	}

	public String getTodayMin() {
		return todayMin;
	}

	public void setTodayMin(String todayMin) {
		this.todayMin = todayMin;
	}

	public void setCompetitivePri(String competitivePri) {
		this.competitivePri = competitivePri;
	}

	public void setReservePri(String reservePri) {
		this.reservePri = reservePri;
	}

	public String getTraNumber() {
		return traNumber;
	}

	public void setTraNumber(String traNumber) {
		this.traNumber = traNumber;
	}

	public String getTraAmount() {
		return traAmount;
	}

	public void setTraAmount(String traAmount) {
		this.traAmount = traAmount;
	}

	public String getBuyOne() {
		return buyOne;
	}

	public void setBuyOne(String buyOne) {
		this.buyOne = buyOne;
	}

	public String getBuyOnePri() {
		return buyOnePri;
	}

	public void setBuyOnePri(String buyOnePri) {
		this.buyOnePri = buyOnePri;
	}

	public String getBuyTwo() {
		return buyTwo;
	}

	public void setBuyTwo(String buyTwo) {
		this.buyTwo = buyTwo;
	}

	public String getBuyTwoPri() {
		return buyTwoPri;
	}

	public void setBuyTwoPri(String buyTwoPri) {
		this.buyTwoPri = buyTwoPri;
	}

	public String getBuyThree() {
		return buyThree;
	}

	public void setBuyThree(String buyThree) {
		this.buyThree = buyThree;
	}

	public String getBuyThreePri() {
		return buyThreePri;
	}

	public void setBuyThreePri(String buyThreePri) {
		this.buyThreePri = buyThreePri;
	}

	public String getBuyFour() {
		return buyFour;
	}

	public void setBuyFour(String buyFour) {
		this.buyFour = buyFour;
	}

	public String getBuyFourPri() {
		return buyFourPri;
	}

	public void setBuyFourPri(String buyFourPri) {
		this.buyFourPri = buyFourPri;
	}

	public String getBuyFive() {
		return buyFive;
	}

	public void setBuyFive(String buyFive) {
		this.buyFive = buyFive;
	}

	public String getBuyFivePri() {
		return buyFivePri;
	}

	public void setBuyFivePri(String buyFivePri) {
		this.buyFivePri = buyFivePri;
	}

	public String getSellOne() {
		return sellOne;
	}

	public void setSellOne(String sellOne) {
		this.sellOne = sellOne;
	}

	public String getSellOnePri() {
		return sellOnePri;
	}

	public void setSellOnePri(String sellOnePri) {
		this.sellOnePri = sellOnePri;
	}

	public String getSellTwo() {
		return sellTwo;
	}

	public void setSellTwo(String sellTwo) {
		this.sellTwo = sellTwo;
	}

	public String getSellTwoPri() {
		return sellTwoPri;
	}

	public void setSellTwoPri(String sellTwoPri) {
		this.sellTwoPri = sellTwoPri;
	}

	public String getSellThree() {
		return sellThree;
	}

	public void setSellThree(String sellThree) {
		this.sellThree = sellThree;
	}

	public String getSellThreePri() {
		return sellThreePri;
	}

	public void setSellThreePri(String sellThreePri) {
		this.sellThreePri = sellThreePri;
	}

	public String getSellFour() {
		return sellFour;
	}

	public void setSellFour(String sellFour) {
		this.sellFour = sellFour;
	}

	public String getSellFourPri() {
		return sellFourPri;
	}

	public void setSellFourPri(String sellFourPri) {
		this.sellFourPri = sellFourPri;
	}

	public String getSellFive() {
		return sellFive;
	}

	public void setSellFive(String sellFive) {
		this.sellFive = sellFive;
	}

	public String getSellFivePri() {
		return sellFivePri;
	}

	public void setSellFivePri(String sellFivePri) {
		this.sellFivePri = sellFivePri;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public void setDot(String dot) {
		this.dot = dot;
	}

	public void setNowPic(String nowPic) {
		this.nowPic = nowPic;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public void setTraNumbers(String traNumbers) {
		this.traNumbers = traNumbers;
	}

	public void setTraAmounts(String traAmounts) {
		this.traAmounts = traAmounts;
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
}
