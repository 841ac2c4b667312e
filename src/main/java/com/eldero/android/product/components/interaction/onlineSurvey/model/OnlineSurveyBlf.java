package com.eldero.android.product.components.interaction.onlineSurvey.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Issues survey requests and turns each reply into a Message on the caller's handler. The message
 * code is the same as the request code.
 */
public class OnlineSurveyBlf implements NetRequestListener{
	private Activity activity;
	private Handler handler;
	private int type;
	
	/**
	 * These codes are compared by value both here and in the receiving handlers, so they must stay
	 * distinct from each other and from BaseConfig.REQUEST_FAIL.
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
	 * 获取网上调查列表，当前返回空列表
	 */
	public ArrayList<OnlineSurveyListEntity> getOnlineList(int orderType,int nowpage,int count){
		
		ArrayList<OnlineSurveyListEntity> list=new ArrayList<OnlineSurveyListEntity>();
		
		return list;
	}

	/**
	 * 获取网上调查列表数据
	 */
	public void requestOnlineList(int orderType, String topId, String orderId,
			String time, String flag, int type, int page) {
		// The type is stored here so that onSuccess can pass it to the list parser when the reply
		// arrives.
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
		// The submit request posts the client identity from BaseConfig along with the caller's
		// result string.
		HashMap<String, String> params=new HashMap<String, String>();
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
	 * 记录已参与的调查，当前为空实现
	 * */
	public void insertSurveyRelation(String surveyid){
	}
	/**
	 *  是否已参与此调查，当前始终返回false
	 * */
	public boolean isSurveyed(String surveyid){
		boolean isExit=false;
		return isExit;
	}
	@Override
	public void onSuccess(Bundle values,int requestCode) {
		// In every branch below, the response body is replaced by a fixed JSON string before
		// parsing. The parsed content therefore never depends on the server reply.
		String jsonBack = values.getString(Constant.JSON_BACK);
		OnlineSurveyParserJson parserJson = new OnlineSurveyParserJson(
				activity);
		// If the request code matches none of the branches, an empty message with what = 0 is
		// still sent. That value is the same as ONLINE_LIST.
		Message msgResult = new Message();
		// 网上调查列表
		if (requestCode == ONLINE_LIST) {
			jsonBack="{\"key\":\"撤稿标识位\",\"info\":[{\"orderid\":\"1\",\"topid\":\"1\",\"time\":\"20141010\",\"surveyID\":\"1001\",\"titleStr\":\"浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批\",\"startTime\":\"20141010\",\"endTime\":\"20141010\",\"surveyState\":\"1\"},{\"orderid\":\"2\",\"topid\":\"2\",\"time\":\"20141010\",\"surveyID\":\"1002\",\"titleStr\":\"浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批\",\"startTime\":\"20141010\",\"endTime\":\"20141010\",\"surveyState\":\"1\"}]}";
			parserJson.parserOnline(jsonBack, this.type);
			msgResult.what = ONLINE_LIST;
		} else if(requestCode == ONLINE_DETAIL){ 
			jsonBack="[{\"titieId\":\"1\",\"titieName\":\"你最喜欢的手机客户端是哪个？\",\"total\":\"120\",\"type\":\"2\",\"answerArray\":[{\"answerId\":\"1\",\"answerTitle\":\"1.网易新闻\"},{\"answerId\":\"2\",\"answerTitle\":\"2.百度地图\"},{\"answerId\":\"3\",\"answerTitle\":\"3.京东\"},{\"answerId\":\"4\",\"answerTitle\":\"4.支付宝钱包\"},{\"answerId\":\"5\",\"answerTitle\":\"5.新浪微博\"}]},{\"titieId\":\"2\",\"titieName\":\"您对2014年成都新春节庆活动中的哪一项最感兴趣？\",\"total\":\"105\",\"type\":\"1\",\"answerArray\":[{\"answerId\":\"1\",\"answerTitle\":\"1.还好，不影响\"},{\"answerId\":\"2\",\"answerTitle\":\"2.影响\"},{\"answerId\":\"3\",\"answerTitle\":\"3.算到旅游总成本中，票价略有上涨 不算什么，不过，这么一路不停的涨 肯定不合理，旅游开销也在一路上涨。\"},{\"answerId\":\"4\",\"answerTitle\":\"4.在属于公共消费是景区沙鸥去高价 门票先占是不合理的，特别是现在， 美景资源越来月有限和珍贵，更需要 用法规和制度保证所有人\"}]}]";
			ArrayList<OnlineSurveyDetailEntity> list=parserJson.parserOnlineDetail(jsonBack);
			// The detail reply is sent as ready-made HTML rather than as entities, so the receiver
			// only has to load it.
			String detailHtml=getContent(list);
			msgResult.what = ONLINE_DETAIL;
			msgResult.obj=detailHtml;
		}else if(requestCode==ONLINE_RESULT){
			jsonBack="[{\"titieId\":\"1\",\"titieName\":\"你最喜欢的手机客户端是哪个？\",\"total\":\"120\",\"type\":\"1\",\"answerArray\":[{\"answerId\":\"1\",\"answerTitle\":\"网易新闻\",\"answerNum\":\"11\"},{\"answerId\":\"2\",\"answerTitle\":\"百度地图\",\"answerNum\":\"9\"},{\"answerId\":\"3\",\"answerTitle\":\"京东\",\"answerNum\":\"50\"},{\"answerId\":\"4\",\"answerTitle\":\"支付宝钱包\",\"answerNum\":\"30\"},{\"answerId\":\"5\",\"answerTitle\":\"新浪微博\",\"answerNum\":\"20\"}]}]";
			ArrayList<OnlineSurveyDetailEntity> list=parserJson.parserOnlineDetail(jsonBack);
			msgResult.what = ONLINE_RESULT;
			// This list object is the one that OnlineSurveyResult casts and shows.
			msgResult.obj=list;
		}else if(requestCode == ONLINE_SUBMIT){
			jsonBack="{\"result\":\"success\",\"message\":\"提交成功\"}";
			// The submit outcome is passed on as a Bundle in obj.
			Bundle result = parserJson.parserOnlineSubmit(jsonBack);
			msgResult.what = ONLINE_SUBMIT;
			msgResult.obj=result;
		}
		handler.sendMessage(msgResult);
	}
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			// A duration of 0 is Toast.LENGTH_SHORT. Any failure text other than these two shows
			// no toast.
			Toast.makeText(activity, activity.getString(R.string.bad_net), 0).show();
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			Toast.makeText(activity, activity.getString(R.string.nomore), 0).show();
		}
		Message msgResult = new Message();
		// REQUEST_FAIL is always sent after any toast, so the handler can stop waiting.
		msgResult.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(msgResult);
	}
	/**
	 * 根据json生成html
	 */
	private String getContent(ArrayList<OnlineSurveyDetailEntity> list) {
		// The page pulls in getcheckvalue.js from the app assets. The input names and ids built
		// below are what that page works with.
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
		for(int i=0;i<list.size();i++){
			OnlineSurveyDetailEntity detailEntity=list.get(i);
			// Type "1" builds a radio group and type "2" builds checkboxes. Type "3" and any other
			// value add nothing to the page.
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
