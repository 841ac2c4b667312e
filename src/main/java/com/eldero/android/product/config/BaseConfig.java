/*
 * Gathers app-wide settings in one place: static constants for site, client and feature switches,
 * a few mutable statics that screens share, and interface URLs built from one base prefix. The
 * URLs are instance fields, so a caller needs a BaseConfig object to read them; everything else is
 * read through the class.
 */
package com.eldero.android.product.config;

/**
 * 应用配置：站点参数、接口地址、列表条数、字号与颜色等。
 */
public class BaseConfig {

	// 站点与客户端参数
	public static final String SITEID = "1";
	public static final String UUID = "portal-client";
	public static final String VERSION = "1.0";
	public static final String CLIENTTYPE = "android";
	// 签名校验值（SplashActivity.getSingInfo）
	public static final int APP_FLAG = 0x1F2E3D4C;

	// 第三方接口的 key
	public static final String BREAKKEY = "breakkey";
	public static final String flightkey = "flightkey";
	public static final String stockkey = "stockkey";

	// 请求失败时 Handler 收到的 what
	public static final int REQUEST_FAIL = 999;

	// 列表每页条数
	public static final int LIST_COUNT = 10;
	public static final int BANNER_LIST_COUNT = 5;
	public static final int CARD_LIST_COUNT = 10;

	// 列表、正文、搜索的默认样式
	public static final String LIST_TYPE = "2";
	public static final String INFO_TYPE = "1";
	public static final String SEARCH_TYPE = "1";

	// 0 账号登录，1 手机登录，2 第三方登录
	public static final int LOGIN_TYPE = 0;
	// 侧滑菜单：1 左，2 右，3 左右
	public static final int SLIDE_MODE = 3;
	public static final boolean OPEN_SHARE = true;
	public static final boolean OPEN_COMMENT = true;
	// 轮播图自动滚动
	public static final boolean ISAUTO = true;

	// 领导信箱的系统编号，由栏目参数设置
	public static String SYSID = "1";
	// 爆料中正在播放的视频、音频地址
	public static String videourl = "";
	public static String autiourl = "";

	// 正文字号、行高、颜色
	public static final String GOL_ARTICALTEXT_S_FONTSIZE = "14px";
	public static final String GOL_ARTICALTEXT_M_FONTSIZE = "16px";
	public static final String GOL_ARTICALTEXT_L_FONTSIZE = "20px";
	public static final String GOL_ARTICAL_TITLE_FONTSIZE = "20px";
	public static final String GOL_ARTICAL_DATE_FONTSIZE = "12px";
	public static final String GOL_TEXT_LINEHEIGHT = "1.6";
	public static final String COLOR_ONE = "#1E6FD9";
	public static final String COLOR_TWO = "#1E6FD9";
	/**
	 * final fixes only the array reference; its five entries can still be reassigned.
	 */
	public static final String[] COLOR_THREE = { "#1E6FD9", "#D9481E", "#2E9E4F", "#8A3FC7", "#C79A1E" };

	// 接口地址
	private static final String API = "http://api.portal.example/Interface/base/";
	/**
	 * These are instance fields, e.g. new BaseConfig().article yields the prefix followed by
	 * article.jsp.
	 */
	public String allcolapi = API + "allcolapi.jsp";
	public String article = API + "article.jsp";
	public String bookcates = API + "bookcates.jsp";
	public String cardinfo = API + "cardinfo.jsp";
	public String channelsapi = API + "channelsapi.jsp";
	public String colapi = API + "colapi.jsp";
	public String comment = API + "comment.jsp";
	public String commentList = API + "commentList.jsp";
	public String evaluate = API + "evaluate.jsp";
	public String factclassfy = API + "factclassfy.jsp";
	public String factdetail = API + "factdetail.jsp";
	public String factlist = API + "factlist.jsp";
	public String getTransactByid = API + "getTransactByid.jsp";
	public String getTransactList = API + "getTransactList.jsp";
	public String infodetail = API + "infodetail.jsp";
	public String infolistapi = API + "infolistapi.jsp";
	public String kuarticle = API + "kuarticle.jsp";
	public String landed = API + "landed.jsp";
	public String mailwrite = API + "mailwrite.jsp";
	public String myaddcates = API + "myaddcates.jsp";
	public String mycateslist = API + "mycateslist.jsp";
	public String myfactlist = API + "myfactlist.jsp";
	public String opinionList = API + "opinionList.jsp";
	public String opinionSubmit = API + "opinionSubmit.jsp";
	public String praise = API + "praise.jsp";
	public String praiseNum = API + "praiseNum.jsp";
	public String pushlist = API + "pushlist.jsp";
	public String qqblog = API + "qqblog.jsp";
	public String searchTransact = API + "searchTransact.jsp";
	public String searchinfolist = API + "searchinfolist.jsp";
	public String sendcode = API + "sendcode.jsp";
	public String sinablog = API + "sinablog.jsp";
	public String splashapi = API + "splashapi.jsp";
	public String subObject = API + "subObject.jsp";
	public String subclassify = API + "subclassify.jsp";
	public String update = API + "update.jsp";
	public String upfile = API + "upfile.jsp";
	public String userlogin = API + "userlogin.jsp";
	public String userregist = API + "userregist.jsp";
	public String verifycodephone = API + "verifycodephone.jsp";
	public String weatherCity = API + "weatherCity.jsp";
	public String weatherInfo = API + "weatherInfo.jsp";
}
