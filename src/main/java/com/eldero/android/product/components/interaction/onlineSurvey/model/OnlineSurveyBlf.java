/*
 * Runs the online survey requests and local records. Each request method builds a URL through
 * BaseRequestUrl and hands it to NetRequestOnThread with a request code and this object as
 * listener. onSuccess parses the JSON reply according to that code and sends the Handler given at
 * construction a Message whose what is the same code. Detail replies become an HTML form string,
 * result replies a list of question entities, and submit replies a Bundle, while list replies
 * carry no payload. onFail shows a toast for two known failure texts and then sends
 * BaseConfig.REQUEST_FAIL. The class also reads the stored survey list page by page from a local
 * database and uses SharedPreferences to record which surveys were taken.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.SharedPreferencesUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineSurveyBlf implements NetRequestListener{
	private Activity activity;
	private Handler handler;
	private int type;
	
	/**
	 * Each code goes out with a request, comes back as requestCode and is copied to Message.what.
	 * If a code matches none of these four, onSuccess sends a Message whose what stays at 0, which
	 * is the same as ONLINE_LIST.
	 */
	public static int ONLINE_LIST = 0; //网上调查请求
	public static int ONLINE_DETAIL = 111; //网上调查详情请求
	public static int ONLINE_RESULT = 222;//网上调查结果
	public static int ONLINE_SUBMIT = 333;//网上调查提交
	public OnlineSurveyBlf(Activity activity,Handler handler){
		this.activity=activity;
		this.handler=handler;
	}
	/**
	 * 获取网上调查列表：本地库中按收到的顺序存放，取第nowpage页
	 */
	public ArrayList<OnlineSurveyListEntity> getOnlineList(int orderType,int nowpage,int count){
		
		ArrayList<OnlineSurveyListEntity> list=new ArrayList<OnlineSurveyListEntity>();
		
		try {
			DbUtils db = DbUtils.create(activity, "jmportal.db", 1, null);
			// Reads only the first nowpage*count rows in rowid order, so pages count from 1.
			List<OnlineSurveyListEntity> stored = db.findAll(Selector.from(OnlineSurveyListEntity.class)
					.orderBy("rowid").limit(nowpage * count));
			// Keeps the rows after the first (nowpage-1)*count. With nowpage 3 and count 10, up to
			// 30 rows are read and indexes 20 to 29 are returned. With 20 or fewer stored rows the
			// page is empty.
			if (stored.size() > (nowpage - 1) * count) {
				list.addAll(stored.subList((nowpage - 1) * count, stored.size()));
			}
		} catch (DbException e) {
			// A database error is only printed, and the method returns the still-empty list.
			e.printStackTrace();
		}
		
		return list;
	}

	/**
	 * 获取网上调查列表数据
	 */
	public void requestOnlineList(int orderType, String topId, String orderId,
			String time, String flag, int type, int page) {
		// The type is kept in a field because onSuccess passes it to the list parser when the
		// reply arrives. It holds the value from the most recent call.
		this.type=type;
		String url = BaseRequestUrl.getInstance().getOnlineListUrl(orderType,
				topId, orderId, time, flag, type, page);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_LIST, this);
	}
	/**
	 * 获取网上调查详情
	 */
	public void requestOnlineDetail(String surveyid){
		String url = BaseRequestUrl.getInstance().getOnlineDetailUrl(surveyid);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_DETAIL, this);
	}
	/**
	 * 提交网上调查信息 
	 * */
	public void requestOnlineSubmit(String result){
		String url = BaseRequestUrl.getInstance().getOnlineSubmitUrl();
		HashMap<String, String> params=new HashMap<String, String>();
		// The submit form sends site id, client type, uuid and version from BaseConfig, plus the
		// caller's result string unchanged.
		params.put("siteId", BaseConfig.SITEID);
		params.put("clientType", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("result", result);	
		NetRequestOnThread.postRequestOnThread(url, params, ONLINE_SUBMIT, this);
	}
	/**
	 * 获取网上调查投票结果
	 * */
	public void requestOnlineResult(String surveyid){
		String url = BaseRequestUrl.getInstance().getOnlineResultUrl(surveyid);
		NetRequestOnThread.getRequestOnThread(url, ONLINE_RESULT, this);
	}
	/** 
	 * 记录已参与的调查（存在本机）
	 * */
	public void insertSurveyRelation(String surveyid){
		// Marks a survey as taken by storing 1 under its id in the "survey" preferences. Storing
		// it again changes nothing.
		new SharedPreferencesUtil(activity, "survey").putInt(surveyid, 1);
	}
	/**
	 *  是否已参与此调查（读本机的记录）
	 * */
	public boolean isSurveyed(String surveyid){
		// Any value other than 1, including the default 0 for a survey never recorded, counts as
		// not taken.
		return new SharedPreferencesUtil(activity, "survey").getInt(surveyid, 0) == 1;
	}
	@Override
	public void onSuccess(Bundle values,int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		OnlineSurveyParserJson parserJson = new OnlineSurveyParserJson(
				activity);
		Message msgResult = new Message();
		// 网上调查列表
		if (requestCode == ONLINE_LIST) {
			// Whatever parserOnline returns is not put in the message, so a list reply carries
			// only what.
			parserJson.parserOnline(jsonBack, this.type);
			msgResult.what = ONLINE_LIST;
		} else if(requestCode == ONLINE_DETAIL){ 
			ArrayList<OnlineSurveyDetailEntity> list=parserJson.parserOnlineDetail(jsonBack);
			// Detail replies are turned into an HTML form string here, so the receiver gets markup
			// rather than entities.
			String detailHtml=getContent(list);
			msgResult.what = ONLINE_DETAIL;
			msgResult.obj=detailHtml;
		}else if(requestCode==ONLINE_RESULT){
			// Result replies use the same parser as detail replies, and the parsed list itself
			// becomes obj, which OnlineSurveyResult casts back.
			ArrayList<OnlineSurveyDetailEntity> list=parserJson.parserOnlineDetail(jsonBack);
			msgResult.what = ONLINE_RESULT;
			msgResult.obj=list;
		}else if(requestCode == ONLINE_SUBMIT){
			Bundle result = parserJson.parserOnlineSubmit(jsonBack);
			msgResult.what = ONLINE_SUBMIT;
			msgResult.obj=result;
		}
		// Exactly one message is sent per reply, whatever the request code.
		handler.sendMessage(msgResult);
	}
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			// Any failure text other than these two shows no toast.
			Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			Toast.makeText(activity, activity.getString(R.string.nomore), Toast.LENGTH_SHORT).show();
		}
		Message msgResult = new Message();
		// Every failure reaches the handler as REQUEST_FAIL with no obj, whether or not a toast
		// was shown.
		msgResult.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msgResult);
	}
	/**
	 * 根据json生成html
	 */
	private String getContent(ArrayList<OnlineSurveyDetailEntity> list) {
		String text = "<html>"
				+ "<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\" />"
				+ "<style type=\"text/css\">"
				+ ".bk {"
				+ "BORDER-bottom: rgb(221,221,221) 1px groove;"
				+ "}"
				+ "body {background-color: #EEE;"
				+ "color:#333333;"
				+ "font-size:16px;"
				+ "}"
				+ ".btfont{font-size:18px;font-weight:bold;"
				+ "}"
				+ "</style>"
				// 读取js
				+ "<script src=\"file:///android_asset/getcheckvalue.js\" type=\"text/javascript\"></script>"
				+ "</head>" + "<body bgcolor=\"#eeeeee\">";
		// Questions are appended in list order. Type "3" and any other type add nothing, and an
		// empty list yields a page with only the head and an empty body.
		for(int i=0;i<list.size();i++){
			OnlineSurveyDetailEntity detailEntity=list.get(i);
			// Type "1" builds a single-choice block. A hidden checkbox named titleid holds the
			// question id with value2 "1". All answers are radios named "radio" plus the question
			// id, so only one can be picked per question.
			if ("1".equals(detailEntity.getType())) {
				// 单选
				text += "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\" border=\"0\"><tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\"><font class=\"btfont\">"
						+ detailEntity.getTitleName() + "</font>"
						+ "<input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" "
						+ "value=\"" + detailEntity.getTitleId()+"\" value2 = \"1\"/>" + "</td></tr>"
						+ "<tr><td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">单选</td>"
						+ "<td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">"
						+ detailEntity.getTotal()+"人已投" + "</td></tr>"
						+ "<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\">"
						+ "<table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
				for(OnlineSurveyAnswerEntity answerEntity:detailEntity.getAnswerEntities()){
					text += "<tr><td align=\"left\" class=\"bk\">" + answerEntity.getAnswerTitle()
						+ "</td>" + "<td align=\"center\" valign=\"middle\" class=\"bk\">"
						+ "<input type=\"radio\" name=\"radio" + detailEntity.getTitleId()+"\" "
						+ "id=\"radio" + detailEntity.getTitleId() + "\" "
						+ "value=\"" + answerEntity.getAnswerId()
						+ "\" />" + "</td></tr>";
				}
            	text += "</table></td></tr></table><br>";
			}else if ("2".equals(detailEntity.getType())) {
				// 多选
				text += "<table align=\"center\" width=\"99%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\"><tr><td colspan=\"2\" align=\"left\" bgcolor=\"#FFFFFF\"><font class=\"btfont\">"
						+ detailEntity.getTitleName() + "</font>"
						+ "<input style=\"display:none;\" type=\"checkbox\" name=\"titleid\" id=\"titleid\" "
						+ "value=\"" + detailEntity.getTitleId()+"\" " + "value2 = \"2\"/>" + "</td></tr>"
						+ "<tr><td width=\"50%\" align=\"left\" bgcolor=\"#FFFFFF\" class=\"bk\">多选</td>"
						+ "<td align=\"right\" bgcolor=\"#FFFFFF\" class=\"bk\">"
						+ detailEntity.getTotal()+"人已投" + "</td></tr>"
						+ "<tr><td colspan=\"2\" align=\"center\" bgcolor=\"#FFFFFF\">"
						+ "<table width=\"98%\" border=\"0\" cellpadding=\"7\" cellspacing=\"0\">";
				// Type "2" answers are checkboxes named "chk" plus the question id, so several can
				// be picked. The hidden titleid input for this type carries value2 "2".
				for(OnlineSurveyAnswerEntity answerEntity:detailEntity.getAnswerEntities()){
					text += "<tr><td align=\"left\" class=\"bk\">" + answerEntity.getAnswerTitle()
						+ "</td>" + "<td align=\"center\" valign=\"middle\" class=\"bk\">"
						+ "<input type=\"checkbox\" name=\"chk" + detailEntity.getTitleId()+"\" "
						+ "id=\"chk" + detailEntity.getTitleId()+ "\" "
						+ "value=\"" + answerEntity.getAnswerId()
						+ "\" />" + "</td></tr>";
				}
				text += "</table></td></tr></table><br>";
			}else if ("3".equals(detailEntity.getType())) {
				// 填空
				
			}
		}
		return text + "</body></html>";
	}
}
