/*
 * Builds the GET request URLs the app uses to reach its content, user, shop, civic-service and
 * third-party data endpoints, and returns each one as a String. Callers reach it through
 * getInstance, which lazily creates one shared instance holding a BaseConfig. Most builders take
 * an endpoint base, either a BaseConfig instance field or a literal, and append fixed identity
 * parameters read statically from BaseConfig (SITEID or SYSID, CLIENTTYPE, UUID, VERSION), then
 * their own arguments. Most arguments are concatenated as given; only some free-text values pass
 * through encode. md5 supplies hex digests for the login password, the phone check and the shop
 * order tokens.
 */
package com.eldero.android.product.config;

import android.os.Bundle;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BaseRequestUrl {
	
	/**
	 * Stays null until the first getInstance call, which assigns the instance every later call
	 * returns.
	 */
	private static BaseRequestUrl mRequest;
	/**
	 * Assembled once when the class initializes, from static BaseConfig values only, so it can be
	 * read without getInstance; getcity_requestUrl below is built the same way.
	 */
	public static final String requestUrl = "http://v.juhe.cn/wz/hpzl?&key="+BaseConfig.BREAKKEY+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID;
	public static final String getcity_requestUrl = "http://v.juhe.cn/wz/citys?&key="+BaseConfig.BREAKKEY+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID;
	/**
	 * Endpoint bases such as splashapi or allcolapi are read from this instance, while ids,
	 * version and counts are read statically from BaseConfig.
	 */
	private BaseConfig config;
	
	private BaseRequestUrl(){
		config = new BaseConfig();
	}
	
	/**
	 * Lazy creation: the first call builds the instance and its BaseConfig, and later calls return
	 * that same object.
	 */
	public static BaseRequestUrl getInstance(){
		if(mRequest == null){
			mRequest = new BaseRequestUrl();
		}
		return mRequest;
	}

	/**
	 * Template for the builders below: endpoint, "?", the fixed identity parameters, then the
	 * arguments inserted verbatim, so each argument must already be valid query-string text.
	 */
	public String getUrlSplash(String flag){
		String url = config.splashapi + "?siteid=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&flag=" + flag;
		return url;
	}
	
	/**
	 * Same shape as getColUrl, but this one sends the id as channelid where getColUrl sends
	 * cateid.
	 */
	public String getAllcolUrl(String channelId, String flag){
		String url = config.allcolapi + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION +
				"&channelid=" + channelId +
				"&flag=" + flag;
		return url;
	}

	public String getColUrl(String cateId, String flag){
		String url = config.colapi + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION +
				"&cateid=" + cateId +
				"&flag=" + flag;
		return url;
	}

	/**
	 * The int arguments orderType, type and page are appended as decimal text, so page 3 becomes
	 * "&page=3".
	 */
	public String getUrlInfo(String resourceids, int orderType, String topId, String orderId, String time, 
			String flag, int type ,int page){
		String url = config.infolistapi + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&uuid=" + BaseConfig.UUID +
				"&resourceid=" + resourceids +
				"&ordertype=" + orderType +
				"&topid=" +topId +
				"&orderid=" + orderId +
				"&time=" + time +
				"&flag=" + flag +
				"&type=" + type + 
				"&page=" +page;
		return url;
	}

	/**
	 * getUrlKuContent below builds the same query and differs only in its endpoint base,
	 * kuarticle.
	 */
	public String getUrlContent(String titleId,  String resourceid){
		String url = config.article + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&resourceid=" + resourceid +
				"&titleid=" + titleId;
		return url;
	}

	public String getUrlKuContent(String titleId,  String resourceid){
		String url = config.kuarticle + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&resourceid=" + resourceid +
				"&titleid=" + titleId;
		return url;
	}
	

	/**
	 * Takes no arguments, so the result depends only on BaseConfig; getUpdateUrl is built the same
	 * way.
	 */
	public String getChannleUrl(){
		String url = config.channelsapi + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID;
		return url;
	}
	
	public String getUpdateUrl(){
		String url = config.update + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&uuid=" + BaseConfig.UUID;
		return url;
	}
	
	public String getPraiseUrl(String titleid ,String resourceid,int type){
		String url = config.praise + "?siteid=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID + 
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&titleid=" + titleid +
				"&resourceid=" + resourceid +
				"&type=" + type;
		return url;
	}

	public String getNumUrl(String titleid ,String resourceid,int type){
		String url = config.praiseNum + "?siteid=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&titleid=" + titleid +
				"&resourceid=" + resourceid +
				"&type=" + type;
		return url;
	}
	
	/**
	 * Returns the bare endpoint with no query string and no identity parameters.
	 */
	public String getCommentUrl(){
		return config.comment;
	}
	
	/**
	 * The page parameter is filled from BaseConfig.LIST_COUNT rather than from an argument, so
	 * every call sends the same value for it.
	 */
	public String getCommentListUrl(String titleid ,String resourceid,String commentid,String ctype,int type){
		String url = config.commentList + "?siteid=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID + 
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&titleid=" + titleid +
				"&resourceid=" + resourceid +
				"&commentid=" + commentid +
				"&page=" + BaseConfig.LIST_COUNT +
				"&ctype=" + ctype +
				"&type=" + type;
		return url;
	}
	
	/**
	 * sendtime and flag go in unencoded, and page again carries LIST_COUNT.
	 */
	public String getMessageUrl(String sendtime ,String flag,int type){
		String url = config.pushlist + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&uuid=" + BaseConfig.UUID +
				"&sendtime=" + sendtime +
				"&type=" + type +
				"&flag=" + flag +
				"&page=" + BaseConfig.LIST_COUNT;
		return url;
	}
	
	public String getInfoDetailUrl(String titleid ,String resourceid){
		String url = config.infodetail + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&uuid=" + BaseConfig.UUID +
				"&titleid=" + titleid +
				"&resourceid=" + resourceid;
		return url;
	}
	
	/**
	 * Only keyword goes through encode, so a keyword such as "a b&c" is sent as "a+b%26c" and
	 * cannot add extra parameters; the type and num values come from BaseConfig.
	 */
	public String getSearchInfoUrl(String keyword ,String resourceid,int page){
		String url = config.searchinfolist + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&uuid=" + BaseConfig.UUID +
				"&keyword=" + encode(keyword) +
				"&type=" + BaseConfig.SEARCH_TYPE +
				"&resourceid=" + resourceid + 
				"&page=" + page +
				"&num=" + BaseConfig.LIST_COUNT;
		return url;
	}
	
	/**
	 * Parameter names here are camel-cased (siteId, clientType), unlike the lowercase names in
	 * most builders, and must be kept exactly as written when editing.
	 */
	public String getMicroBlogSinaUrl(String resourceid , int nowpage){
		String url = config.sinablog + "?siteId=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID + 
				"&clientType=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&resourceid=" + resourceid + 
				"&count=" + BaseConfig.LIST_COUNT +
				"&page=" + nowpage;
		return url;
	}
 	
	/**
	 * Paging is driven by pageflag, pagetime and lastid from the caller, with the page size sent
	 * as reqnum from LIST_COUNT.
	 */
	public String getMicroBlogQQUrl(String resourceid , int pageflag ,String pagetime, String lastid){
		String url = config.qqblog+"?siteId=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID +
				"&clientType=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&resourceid=" + resourceid +
				"&pageflag=" + pageflag +
				"&pagetime=" + pagetime +
				"&lastid=" + lastid +
				"&reqnum=" + BaseConfig.LIST_COUNT;
		return url;
	}
	
	/**
	 * cityname is appended unencoded, so callers pass text already valid in a query string.
	 */
	public String getWeatherInfoUrl(String resourceid,String citycode , String cityname){
		String url = config.weatherInfo + "?siteid=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&resourceid=" + resourceid +
				"&citycode=" + citycode +
				"&cityname=" + cityname;
		return url;
	}
	
	public String getWeatherCityUrl(String resourceid , String flag){
		String url = config.weatherCity + "?siteid=" + BaseConfig.SITEID +
				"&uuid=" + BaseConfig.UUID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&resourceid=" + resourceid +
				"&flag=" + flag;
		return url;
	}
	
	/**
	 * The login and register getters return bare endpoints with no query string attached.
	 */
	public String getUserLoginUrl(){
		String url = config.userlogin;
		return url;
	}
	
	public String getUserRegisterUrl(){
		String url = config.userregist;
		return url;
	}
	
	/**
	 * The phone number goes in as given, with no hashing here, unlike getyanzhengma.
	 */
	public String getSendCode(String phonenum){
		String url = config.sendcode + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION + 
				"&uuid=" + BaseConfig.UUID +
				"&phone=" + phonenum;
		return url;
	}
 	
	public String getSubClassify(String flag){
		String url = config.subclassify + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&flag=" + flag;
		return url;
	}
	
	
	public String getBookcates(String flag){
		String url = config.bookcates + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&flag=" + flag;
		return url;
	}
	public String getMyCateslist(String loginid){
		String url = config.mycateslist + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&loginid=" + loginid;
		return url;
	}
 
	public String getMyaddcates(String resourceid,String loginid,int type){
		String url = config.myaddcates + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&loginid=" + loginid +
				"&resourceid="+resourceid+
				"&type="+type;
		return url;
	}
	
	/**
	 * Page size comes from CARD_LIST_COUNT instead of LIST_COUNT.
	 */
	public String getCardInfo(String resourceid,String orderid,int type){
		String url = config.cardinfo + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&version=" + BaseConfig.VERSION +
				"&uuid=" + BaseConfig.UUID +
				"&resourceid="+resourceid+
				"&orderid="+orderid+
				"&type="+type+
				"&page="+BaseConfig.CARD_LIST_COUNT;
		return url;
	}
	
	/**
	 * maxid is an int and is appended as decimal text, while pagesize arrives already as a String.
	 */
	public String getPublicFact(String pagesize,int maxid,String classid) {
		String url = config.factlist + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID + 
				"&version=" + BaseConfig.VERSION +
				"&pagesize="+pagesize+
				"&maxid=" + maxid +
				"&classid="+classid;
		return url;
	}

	public String getMySelfFact(String pagesize,int maxid,String loginid) {
		String url = config.myfactlist + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION +
				"&pagesize="+pagesize+
				"&maxid=" + maxid +
				"&loginid="+loginid;
		return url;
	}

	public String getFactClassfy() {
		String url = config.factclassfy + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION;
		return url;
	}

	public String getFactDetial(String  infoid) {
		String url = config.factdetail + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION +
				"&infoid="+infoid;
		return url;
	}
	/**
	 * Returns the bare opinion-submit endpoint with no query string.
	 */
	public String responseOpinion(){
		return config.opinionSubmit;
	}
	
	public String responseOpinionlist(String sendtime, int type, String loginname){
		String url = config.opinionList + "?siteid=" + BaseConfig.SITEID +
				"&clienttype=" + BaseConfig.CLIENTTYPE +
				"&uuid=" + BaseConfig.UUID +
				"&version=" + BaseConfig.VERSION +
				"&sendtime=" + sendtime +
				"&type=" + type +
				"&loginname=" + loginname +
				"&page=" +BaseConfig.LIST_COUNT;
		return url;
	}
	public String getshopclassify(){
		// The shop builders use a literal base instead of a BaseConfig field, so changing config
		// endpoints does not affect them.
		String url = "http://api.portal.example/Interface/base/shop/colapi.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+
	BaseConfig.UUID+"&version="+BaseConfig.VERSION;
		return url;
	}
	public String getshopList(int pagenum,String classify,String place,String order){
		// Page size is fixed at 15 here, while getorderlist below hard-codes 10 in its literal.
		int pagesize=15;
		String url = "http://api.portal.example/Interface/base/shop/listapi.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+
	BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&pagesize="+pagesize+"&pagenum="+pagenum+"&classify="+classify+"&place="+place+"&order="+order;
		return url;
	}
	public String getShopplacemanage(String userid){
		String url ="http://api.portal.example/Interface/base/shop/address.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+
	BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&username="+userid;
		return url;
	}
	public String getdeleteplace(String userid,String id){
		String url ="http://api.portal.example/Interface/base/shop/deladdress.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+
	BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&userid="+userid+"&id="+id;
		return url;
	}
	public String setdefaultplace(String userid,String id){
		String url="";
		return url;
	}
	public String getShopaddplace(String userid,String name,String phone,String province,String city,String dc,String place,String postcode){
			String url="http://api.portal.example/Interface/base/shop/newaddress.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+
	BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&userid="+userid+"&name="+name+"&phone="+phone+"&province="+province+"&city="+city+"&dc="+dc+"&place="+place+"&postcode="+postcode;
		return url;
	}
	public String getorderlist(String userid,String lasttime){
		String url="http://api.portal.example/Interface/base/shop/paylist.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&userid="+userid+"&pagesize=10&lasttime="+lasttime;
		return url;
	}
	public String getdeleteorder(String userid,String ordernumber,String currenttime){
		// The token is the md5 hex of the three values joined with no separator plus the suffix
		// "token"; for userid "u1", ordernumber "42" and currenttime "100", the hashed text is
		// "u142100token".
		String token=userid+ordernumber+currenttime+"token";
		token=md5(token);
		String url="http://api.portal.example/Interface/base/shop/delpay.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&userid="+userid+"&ordernumber="+ordernumber+"&currenttime="+currenttime+"&token="+token;
		return url;
	}
	public String getShoptijiaoorder(String id,int number,float allprice,String userid,int express,String name,String phone,String place,String postcode,String currenttime,String fptt){
		// String.valueOf(float) gives the same text that concatenation writes into the URL, so 10f
		// appears as "10.0" in both the hashed text and the allprice parameter, and the token
		// matches the sent values.
		String token= id+String.valueOf(number)+String.valueOf(allprice)+userid+currenttime+"token";
		token=md5(token);
		String url="http://api.portal.example/Interface/base/shop/submitpay.jsp?siteid="+BaseConfig.SITEID+"&clienttype="+BaseConfig.CLIENTTYPE+"&uuid="+BaseConfig.UUID+"&version="+BaseConfig.VERSION+"&id="+id+"&number="+number+"&allprice="+allprice+"&userid="+userid+"&express="+express+"&name="+name+"&phone="+phone+"&place="+place+"&currenttime="+currenttime+"&token="+token+"&fptt="+fptt+"&postcode="+postcode;
		return url;
	}

	public String getUrlSheBao(String account,String password){
		// account and password are concatenated unencoded; getUrlFunds below builds its query the
		// same way.
		String url = "http://api.portal.example/Interface/SBCX/SBCX.jsp?account=" + account + "&password=" + password;
		return url;
	}
	
	public String getUrlFunds(String account,String password){
		String url = "http://api.portal.example/Interface/GJJCX/GJJCX.jsp?account=" + account + "&password=" + password;
		return url;
	}
	
	/**
	 * pfa_id is sent under the name accumulationid, while getUrlLoan sends its id as loanid.
	 */
	public String getUrlPFA(String account,String pfa_id,String max_id){
		String url = "http://api.portal.example/Interface/GJJCX/GJJZH.jsp?account=" + account + "&accumulationid=" + pfa_id + "&maxid=" + max_id;
		return url;
	}
	
	public String getUrlLoan(String account,String loan_id,String max_id){
		String url = "http://api.portal.example/Interface/GJJCX/GJJDKZH.jsp?account=" + account + "&loanid=" + loan_id + "&maxid=" + max_id;
		return url;
	}
	
	
	public String getBuMenListUrl(){
		// The document-office builders from here on identify by SYSID and send no clienttype or
		// version.
		String url = config.subObject + "?sysid=" + BaseConfig.SYSID;
		return url;
	}
	
	public String submitFileUrl(Bundle bundle){
		// Bundle.getString returns null for a missing key, and a null value is then written as
		// "null", either by concatenation or by encode.
		String ispublic = bundle.getString("ispublic");
		String title = bundle.getString("title");
		String name = bundle.getString("name");
		String mphone = bundle.getString("mphone");
		String email = bundle.getString("email");
		String content = bundle.getString("content");
		String code = bundle.getString("code");
		String groupid = bundle.getString("groupid");
		String filepath = bundle.getString("filepath");
		String userid = bundle.getString("userid");
		// Free-text fields (title, name, mphone, email, content, filepath) pass through encode;
		// ispublic, code, groupid and userid go in raw.
		String url = config.mailwrite + "?sysid="+ BaseConfig.SYSID +
										"&ispublic="+ ispublic +
										"&title="+ encode(title) +
										"&name="+ encode(name) +
										"&mphone="+ encode(mphone) +
										"&email="+ encode(email) +
										"&content="+ encode(content) +
										"&code="+ code +
										"&uuid=" + BaseConfig.UUID +
										"&groupid=" + groupid +
										"&filepath=" + encode(filepath)+
										"&userid=" +userid;
		return url;
	}
	
	/**
	 * This no-argument overload returns only the mailwrite endpoint, without the parameters the
	 * Bundle overload adds.
	 */
	public String submitFileUrl(){
		String url = config.mailwrite;
		return url;
	}
	
	public String upFile(){
		String url = config.upfile;
		return url;
	}
	
	public String getFileListUrl(Bundle bundle){
		// Bundle.getInt returns 0 when "pagenum" is absent, so a missing key requests page 0.
		int pagenum = bundle.getInt("pagenum");
		String keyword = bundle.getString("keyword");
		String logid = bundle.getString("logid");
		String pwd = bundle.getString("pwd");
		// Only keyword is encoded; logid and pwd are appended raw, and pwd is not hashed here,
		// unlike in userLoginUrl.
		String url = config.getTransactList + 
					 "?sysid=" + BaseConfig.SYSID +
					 "&pagenum=" + pagenum +
					 "&num=" + BaseConfig.LIST_COUNT +
					 "&keyword=" + encode(keyword) +
					 "&logid=" + logid +
					 "&pwd=" + pwd;
		return url;
	}
	
	public String getFileContentUrl(String transactid){
		String url = config.getTransactByid + 
					 "?sysid=" + BaseConfig.SYSID +
					 "&transactid=" + transactid;
		return url;
	}
	
	public String searchFileUrl(String mailnumber1,String querycode1){
		String url = config.searchTransact + 
					 "?sysid="+ BaseConfig.SYSID +
					 "&mailnumber="+ mailnumber1 +
					 "&querycode="+ querycode1;
		return url;
	}
	
	public String userLoginUrl(String logid,String pwd){
		// The password is replaced by its 32-character lowercase md5 hex before it is appended,
		// while logid is sent as given.
		String s = md5(pwd);
		String url = config.landed + "?logid="+logid+"&pwd="+s;
		return url;
	}
	
	public String getyanzhengma(String phone){
		// The phone number is sent twice, raw as phone and as its md5 hex as strphone.
		String strphone = md5(phone);
		String url = config.verifycodephone + "?uuid="+ BaseConfig.UUID +"&phone="+ phone +"&strphone="+ strphone;
		return url;
	}
	
	/**
	 * Two overloads share the evaluate endpoint: this one identifies the item by transactid, the
	 * next one by mailnumber plus querycode.
	 */
	public String getEvaluate(String transactid, String grade){
		String url = config.evaluate + "?sysid=" + BaseConfig.SYSID +
							"&transactid=" + transactid +
							"&grade=" + grade;
		return url;
	}
	
	public String getEvaluate(String mailnumber,String querycode, String grade){
		String url = config.evaluate + "?sysid=" + BaseConfig.SYSID +
							"&mailnumber=" + mailnumber +
							"&querycode=" + querycode +
							"&grade=" + grade;
		return url;
	}
	
	public String md5(String string) {
	    byte[] hash;
		try {
			// Hashes the UTF-8 bytes of the input; a null argument throws NullPointerException
			// from getBytes.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, so callers need no try block.
			throw new RuntimeException("Huh, MD5 should be supported?", e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}

	    // An MD5 digest is 16 bytes, so the result is always 32 hex characters.
	    StringBuilder hex = new StringBuilder(hash.length * 2);
	    for (byte b : hash) {
	        // The mask reads the byte as 0 to 255 (-1 becomes ff), and the leading zero keeps two
	        // digits per byte, so 0x0A gives "0a" rather than "a".
	        if ((b & 0xFF) < 0x10) hex.append("0");
	        hex.append(Integer.toHexString(b & 0xFF));
	    }
	    return hex.toString();
	}
	
	/** A typed value for a query string, form-encoded in UTF-8; null goes as "null", as before. */
	private String encode(String value) {
		try {
			// URLEncoder writes a space as "+" and reserved characters as %XX, so "a b&c" becomes
			// "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Huh, UTF-8 should be supported?", e);
		}
	}
	
	public String getPhoneGridUrl(){
		// These three phone-directory getters return bare literal endpoints with no query string.
		String url = "http://api.portal.example/Interface/HMT/HMTCX.jsp";
		return url;
	}
	
	public String getPhoneListUrl(){
		String url = "http://api.portal.example/Interface/HMT/HMTList.jsp";
		return url;
	}
	
	public String getPhoneDetailListUrl(){
		String url = "http://api.portal.example/Interface/HMT/HMTArtical.jsp";
		return url;
	}
	
	public String getIdeaLevyList(int orderType, String topId, String orderId, String time, 
			String flag, int type ,int page){
		// Same paging parameters as getUrlInfo without a resourceid, against a literal
		// opinion-topic endpoint.
		String url = "http://api.portal.example/Interface/YJZJ/OpinionTopic.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID+
				"&version="+BaseConfig.VERSION+
				"&ordertype="+orderType+
				"&topid="+topId+
				"&orderid="+orderId+
				"&time="+time+
				"&flag="+flag+
				"&type="+type+
				"&page=" +page;
		return url;
	}
	
	public String getIdeaLevyContent(String solicitationId){
		String url = "http://api.portal.example/Interface/YJZJ/OpinionDetail.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID+
				"&version="+BaseConfig.VERSION+
				"&solicitationid="+solicitationId;
		return url;
	}
	
	public String commitIdeaUrl(){
		String url = "http://api.portal.example/Interface/YJZJ/OpinionSubmit.jsp";
		return url;
	}
	
	/**
	 * Adds solicitationid in front of the same paging parameters used by getIdeaLevyList.
	 */
	public String getIdeaListUrl(String solicitationId ,int orderType,String topId,String orderId,
			String time,String flag,int type,int page){
		String url = "http://api.portal.example/Interface/YJZJ/OpinionList.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID+
				"&version="+BaseConfig.VERSION+
				"&solicitationid="+solicitationId+
				"&ordertype="+orderType+
				"&topid="+topId+
				"&orderid="+orderId+
				"&time="+time+
				"&flag="+flag+
				"&type="+type+
				"&page="+page;
		return url;
	}
	
	public String getOnlineListUrl(int orderType,String topId,String orderId,String time,
			String flag,int type,int page){
		// The survey builders use a literal base, and the detail and result URLs take the same
		// surveyid.
		String url = "http://api.portal.example/Interface/WSDC/OnlineSurveyList.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID+
				"&version="+BaseConfig.VERSION+
				"&ordertype="+orderType+
				"&topid="+topId+
				"&orderid="+orderId+
				"&time="+time+
				"&flag="+flag+
				"&type="+type+
				"&page="+page;
		return url;
	}
	
	public String getOnlineDetailUrl(String surveyid){
		String url = "http://api.portal.example/Interface/WSDC/OnlineSurveyDetail.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID+
				"&version="+BaseConfig.VERSION+
				"&surveyid="+surveyid;
		return url;
	}
	
	/**
	 * Returns only the submit endpoint with no query string.
	 */
	public String getOnlineSubmitUrl(){
		String url = "http://api.portal.example/Interface/WSDC/OnlineSurveySubmit.jsp";
		return url;
	}
	
	public String getOnlineResultUrl(String surveyid){
		String url = "http://api.portal.example/Interface/WSDC/OnlineSurveyResult.jsp?siteid="+BaseConfig.SITEID+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID+
				"&version="+BaseConfig.VERSION+
				"&surveyid="+surveyid;
		return url;
	}
	
	public String getCityList(){
		// The flight builders authenticate with BaseConfig.flightkey and send no SITEID or
		// VERSION.
		String url = "http://apis.juhe.cn/plan/city"+
				"?key="+BaseConfig.flightkey+
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	public String getFlightSearch(String name,String date){
		// name and date go in unencoded, so callers pass values already valid in a query string.
		String url = "http://apis.juhe.cn/plan/s?name=" + name +
				"&date=" + date +
				"&key=" + BaseConfig.flightkey +
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	
	public String getRouteSearch(String start,String end,String date){
		String url = "http://apis.juhe.cn/plan/s2s?start=" + start +
				"&end=" + end +
				"&date=" + date +
				"&key=" + BaseConfig.flightkey +
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	
	public String getAirportContent(String code){
		String url = "http://apis.juhe.cn/plan/airport?key=" + BaseConfig.flightkey +
				"&code=" + code +
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	
	public String getStockHs(String codeno){
		// The stock builders use BaseConfig.stockkey; the Hong Kong variant below sends the code
		// as num, while the other two send it as gid.
		String url = "http://web.juhe.cn:8080/finance/stock/hs?gid=" + codeno +
				"&key=" + BaseConfig.stockkey +
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	public String getStockHk(String codeno){
		String url = "http://web.juhe.cn:8080/finance/stock/hk?num=" + codeno +
				"&key=" + BaseConfig.stockkey +
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	public String getStockUsa(String codeno){
		String url = "http://web.juhe.cn:8080/finance/stock/usa?gid=" + codeno +
				"&key=" + BaseConfig.stockkey +
				"&clienttype="+BaseConfig.CLIENTTYPE+
				"&uuid="+BaseConfig.UUID;
		return url;
	}
	
	public String getCarBreakSearch(String city,String hphm,String engineno,String classano){
		// Only an exactly empty engineno selects this branch, which leaves out engineno and sends
		// classano; with classano "123456" the query carries city, hphm and classano only. A null
		// engineno does not match and falls through to the else branch.
		if ("".equals(engineno)) {
			String url = "http://v.juhe.cn/wz/query?city=" + city +
					"&hphm=" + hphm +
					"&classano=" + classano +
					"&key=" + BaseConfig.BREAKKEY +
					"&clienttype="+BaseConfig.CLIENTTYPE+
					"&uuid="+BaseConfig.UUID;
			return url;
		}else {
			// With engineno present, an empty classano leaves the classano parameter out.
			if ("".equals(classano)) {
				String url = "http://v.juhe.cn/wz/query?city=" + city +
						"&hphm=" + hphm +
						"&engineno=" + engineno +
						"&key=" + BaseConfig.BREAKKEY +
						"&clienttype="+BaseConfig.CLIENTTYPE+
						"&uuid="+BaseConfig.UUID;
				return url;
			}else {
				// Both values are present, so both are sent.
				String url = "http://v.juhe.cn/wz/query?city=" + city +
						"&hphm=" + hphm +
						"&engineno=" + engineno +
						"&classano=" + classano +
						"&key=" + BaseConfig.BREAKKEY +
						"&clienttype="+BaseConfig.CLIENTTYPE+
						"&uuid="+BaseConfig.UUID;
				return url;
			}
		}
		
	}

}
