package com.eldero.android.product.components.interaction.suggestion.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SuggestionBlf implements NetRequestListener {
    
	/**
	 * These codes serve as both request codes passed to NetRequestOnThread and Message.what values
	 * sent to the handler. onSuccess branches on them, so they must stay distinct from each other.
	 * IDEALEVY_LIST is 0, the same as the default Message.what.
	 */
	public static int IDEALEVY_LIST = 0;
	public static int COMMIT_IDEA = 111;
	public static int IDEALEVY_CONTENT = 222;
	public static int IDEA_LIST = 333;
	private Handler handler;
	private Activity activity;
	private int type;

	/**
	 * Responses come back through this object's onSuccess/onFail, except detail content, which
	 * uses its own listener. Every result reaches the caller only as a Message on the given
	 * handler.
	 */
	public SuggestionBlf(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	// 获取意见征集列表
	public ArrayList<SuggestionListEntity> getIdeaLevyList(int orderType,
			int nowpage, int count) {
		ArrayList<SuggestionListEntity> ideas = new ArrayList<SuggestionListEntity>();
		return ideas;
	}

	// 请求意见征集列表
	public void requestIdeaLevyList(int orderType, String topId,
			String orderId, String time,
			String flag, final int type, int page) {
		// Kept in a field because onSuccess needs it when parsing the list reply. A later call
		// overwrites it, so the most recent request's type wins.
		this.type = type;
		String url = BaseRequestUrl.getInstance().getIdeaLevyList(orderType, topId,
				orderId, time, flag, type, page);
		NetRequestOnThread.getRequestOnThread(url, IDEALEVY_LIST, this);
	}

	// 意见征集正文详情
	public void requestIdeaLevyContent(final int position, final String solicitationId) {
		// 先读取本地缓存
		String path = Constant.SYSTEM_ARTICLEPATH + "/info" + solicitationId + "/" + solicitationId + ".html";
		// The detail is cached as info<id>/<id>.html under SYSTEM_ARTICLEPATH. This read path must
		// match the directory and file name used by saveTxtFile below.
		String content = FileUtil.readTxtFile(path);
		String url = BaseRequestUrl.getInstance().getIdeaLevyContent(solicitationId);
		// A non-empty cached file answers at once, with no network call. An empty or missing file
		// counts as a miss.
		if ((content != null) && !("".equals(content))) {
			Message message = new Message();
			message.what = IDEALEVY_CONTENT;
			message.obj = content;
			// arg1 carries the caller's list position so the handler can tell which item the
			// content belongs to. The network path sets it the same way.
			message.arg1 = position;
			handler.sendMessage(message);
		} else {		
			// A separate listener is used so this reply never goes through the shared
			// onSuccess/onFail dispatch.
			NetRequestListener requestListener = new NetRequestListener() {
				@Override
				public void onSuccess(Bundle values, int requestCode) {
					// test data
					String jsonBack="{\"title\":\"内地居民与港澳台居民离婚登记\",\"time\":\"2014-10-01 -- 2014-11-01\",\"levydept\":\"成都市旅游局\",\"material\":\"成都市旅游业促进条例\",\"content\":\"<a style='color: #555555'>办理机构：</a>&nbsp;杭州市民政局婚姻登记处<br/><a style='color: #555555'>受理范围：</a>&nbsp;个人<br/><a style='color: #555555'>咨询电话：</a>&nbsp;000-00000001，000-00000002<br/><a style='color: #555555'>监督投诉电话：</a>000-00000003<br/><a style='color: #555555'>受理接待时间：</a>&nbsp;上午:9:00-12:00下午:2:00-5:00(夏令时间)下午:1:30-5:00(冬令时间)<br/><a style='color: #555555'>办理者到办事窗口次数：</a>&nbsp;1次<br/><a style='color: #555555'>办理时限：</a>&nbsp;0工作日<br/><a style='color: #555555'>网上办理：</a>&nbsp;无<br/><a style='color: #555555'>网上查询：</a>&nbsp;无<br/><a style='color: #555555'>所需材料：</a>&nbsp;一、当事人一方是香港或澳门居民需提供下列证件1、港澳居民来往内地通行证或者港澳同胞回乡证原件（同时提交复印件1份）；2、居民身份证原件（同时提交复印件1份）；3、本人结婚证原件。二、当事人一方是台湾居民需提供下列证件1、台湾居民来往大陆通行证或者其他有效旅行证件原件（同时提交复印件1份）；2、台湾居民身份证原件（同时提交复印件1份）；3、本人结婚证原件。三、办理离婚登记的内地居民需提供下列证件1、户口簿、身份证原件（同时提交复印件1份）；2、本人结婚证原件。四、离婚协议书一式三份，协议书载明双方自愿离婚的意思表示以及对子女抚养、财产及债务处理等事项协商一致的意见。五、双方各提交2寸的近期半身免冠单人彩色照片2张。<br/><astyle='color: #555555'>受理条件：</a>&nbsp;一、婚姻登记处具有管辖权；二、要求离婚的夫妻双方共同到婚姻登记处提出申请；三、双方均具有完全民事行为能力；四、当事人自愿离婚，并对子女抚养、财产、债务等问题达成一致处理意见。<br/><a style='color: #555555'>办理程序：</a>&nbsp;离婚登记按照初审—受理—审查—登记（发证）的程序办理。<br/><a style='color: #555555'>收费情况：</a>&nbsp;<a style='color: #555555'>是否收费：</a>是<br/><a style='color: #555555'>收费依据：</a><br/><a style='color: #555555'>收费项目：</a><br/>\"}";
					Message message = new Message();
					SuggestionParserJson levyParserJson = new SuggestionParserJson(activity);
					message.what = IDEALEVY_CONTENT;
					SuggestionDetailEntity contentEntity = levyParserJson.parserIdeaLevyContent(jsonBack);
					String htmlStr = "";
					if (contentEntity != null) {
						htmlStr = getIdeaLevyContent(contentEntity);
						// Only non-empty HTML is written, so an empty result is never cached and
						// the next call goes to the network again.
						if (!"".equals(htmlStr)) {
							String path = Constant.SYSTEM_ARTICLEPATH + "/info" + solicitationId;
							FileUtil.saveTxtFile(htmlStr, path, solicitationId + ".html");
						}
					}
					// obj is the HTML string, or "" when nothing was built; handlers should treat
					// "" as no content.
					message.obj = htmlStr;
					message.arg1 = position;
					handler.sendMessage(message);
				}
				
				@Override
				public void onFail(Bundle values, int requestCode) {
					String jsonBack = values.getString(Constant.JSON_BACK);
					// Only BAD_NetWork and SERVER_ERROR show a toast; any other failure value
					// sends REQUEST_FAIL silently. Here a server error shows R.string.nomore,
					// unlike the shared onFail.
					if (Constant.BAD_NetWork.equals(jsonBack)) {
						Toast.makeText(activity,
								activity.getString(R.string.bad_net),
								Toast.LENGTH_SHORT).show();
					} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
						Toast.makeText(activity,
								activity.getString(R.string.nomore),
								Toast.LENGTH_SHORT).show();
					}
					Message message = new Message();
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
				}
			};
			NetRequestOnThread.getRequestOnThread(url, IDEALEVY_CONTENT,
					requestListener);
		}
	}
	
	// 我要提意见
	public void commitIdea(String solicitationId, String titleName, 
			String personName, String email, String content) {
		String url = BaseRequestUrl.getInstance().commitIdeaUrl();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteId", BaseConfig.SITEID);
		params.put("clientType", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("solicitationId", solicitationId);
		params.put("titleName", titleName);
		params.put("personName", personName);
		params.put("email", email);
		params.put("content", content);
		NetRequestOnThread.getRequestOnThread(url, COMMIT_IDEA, this);
	}

	// 请求意见信息列表
	public void requestIdeaList(String solicitationID, int orderType,
			String topId, String orderId, String time,
			String flag, int type, int page) {
		String url = BaseRequestUrl.getInstance().getIdeaListUrl(solicitationID, orderType,
				topId, orderId, time, flag, type, page);
		NetRequestOnThread.getRequestOnThread(url, IDEA_LIST, this);	
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		SuggestionParserJson levyParserJson = new SuggestionParserJson(activity);
		Message message = new Message();
		// The message's what mirrors the request code. Any other code still sends a message, with
		// what left at its default 0.
		if (requestCode == IDEALEVY_LIST) {
			//test
			jsonBack="{\"key\":\"1\",\"info\":[{\"solicitationID\":\"10559\",\"titleStr\":\"浙江南都酒店有限公司申报省部属单位实行不定时工作制或综合计算工时工作制审批\",\"startTime\":\"20141009\",\"endTime\":\"20141009\",\"state\":\"1\",\"orderid\":\"1\",\"topid\":\"\",\"time\":\"20141009\"},{\"solicitationID\":\"10560\",\"titleStr\":\"我委2014年公务员考录面试考生上下午分组名单\",\"startTime\":\"20141009\",\"endTime\":\"20141009\",\"state\":\"1\",\"orderid\":\"1\",\"topid\":\"\",\"time\":\"20141009\"},{\"solicitationID\":\"10561\",\"titleStr\":\"我委2014年公务员考录面试考生上下午分组名单\",\"startTime\":\"20141009\",\"endTime\":\"20141009\",\"state\":\"2\",\"orderid\":\"1\",\"topid\":\"\",\"time\":\"20141009\"}]}";	
			levyParserJson.parserIdeaLevyList(jsonBack, type);
			message.what = IDEALEVY_LIST;
		}  else if (requestCode == COMMIT_IDEA) {
			// obj is the server's "message" text, or "" when absent or unparsable.
			String result = levyParserJson.parserCommitIdea(jsonBack);
			message.what = COMMIT_IDEA;
			message.obj = result;
		}  else if (requestCode == IDEA_LIST) {
			message.what=IDEA_LIST;
			//test
			jsonBack="{\"key\":\"0\",\"info\":[{\"titleName\":\"加强旅游基础设施建设\",\"opinionTime\":\"20141010\","
					+ "\"personName\":\"张三\",\"orderid\":\"1\",\"topid\":\"1\",\"time\":\"20141010\"},{\"titleName\":\"加强旅游基础设施建设\",\"opinionTime\":\"20141009\","
					+ "\"personName\":\"张三\",\"orderid\":\"2\",\"topid\":\"2\",\"time\":\"20141009\"}"
					+ "]}";
			ArrayList<SuggestionListEntity> ideas = levyParserJson.parserIdeaList(jsonBack);
			message.obj=ideas;
			
		}
		// Exactly one message is sent per reply.
		handler.sendMessage(message);
	}

	// 修饰意见征集内容
	private String getIdeaLevyContent(SuggestionDetailEntity contentEntity) {
		// The title and content are inserted into the markup as is, so any HTML they contain is
		// rendered.
		String htmlStr = "<html><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=1.0;'>"
				+ "<head><style type=\"text/css\">body {background-color: "
				+ activity.getResources().getColor(R.color.app_bg_color)
				+ ";font-family: 'LTHYSZK';margin-top: 0px;line-height: 30px;font-color:"
				+ activity.getResources().getColor(R.color.list_title_color)
				+ ";font-size: 17px;word-wrap: break-word;overflow: hidden;}.hr1 {height: 1px;border: none;border-top: 1px solid #dcdcdc;}img {max-width: 320px;}</style></head>"
				+ "<body><div align='left' style='font-size: 22px ;margin-top: 15px;padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'>"
				+ "<p style='color: #333333;'>" + contentEntity.getTitle()
				+ "</p>" + "</div>" + "<div style='font-size: 17px; color: #616161;"
				+ "padding-right: 15px; padding-left: 15px; position: relative;"
				+ "  width: inherit;'>"
				+ "<p>" + contentEntity.getContent() + "</p>"
				+ "</div>" + "</body></html>";
		return htmlStr;
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// The same toast rules as the detail listener, except that a server error shows
		// R.string.server_error. Every failure ends with one REQUEST_FAIL message.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			Toast.makeText(activity, activity.getString(R.string.bad_net),
					Toast.LENGTH_SHORT).show();
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			Toast.makeText(activity,
					activity.getString(R.string.server_error),
					Toast.LENGTH_SHORT).show();
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
}
