/*
 * Loads suggestion-collection data for a screen and reports each result to the caller's Handler as
 * a Message. Each request method builds a URL through BaseRequestUrl and passes it to
 * NetRequestOnThread with a request code. This object is the listener for the list, idea-list and
 * commit calls, while the detail call uses its own inner listener. onSuccess branches on the
 * request code, hands the JSON to SuggestionParserJson, and sends a Message whose what equals that
 * code; failures send BaseConfig.REQUEST_FAIL instead. The solicitation list is not carried in the
 * message: the parser writes it to the local database, and getIdeaLevyList reads it back page by
 * page.
 */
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
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestionBlf implements NetRequestListener {
    
	/**
	 * Request codes passed to NetRequestOnThread; the same values are reused as Message.what, so
	 * the Handler can switch on them directly.
	 */
	public static int IDEALEVY_LIST = 0;
	public static int COMMIT_IDEA = 111;
	public static int IDEALEVY_CONTENT = 222;
	public static int IDEA_LIST = 333;
	private Handler handler;
	private Activity activity;
	/**
	 * Holds the type from the most recent requestIdeaLevyList call so that onSuccess can tell the
	 * parser whether to replace or append the stored list.
	 */
	private int type;

	public SuggestionBlf(Activity activity, Handler handler) {
		this.handler = handler;
		this.activity = activity;
	}

	// 获取意见征集列表
	public ArrayList<SuggestionListEntity> getIdeaLevyList(int orderType,
			int nowpage, int count) {
		ArrayList<SuggestionListEntity> ideas = new ArrayList<SuggestionListEntity>();
		// 本地库中按收到的顺序存放，取第nowpage页
		try {
			DbUtils db = DbUtils.create(activity, "jmportal.db", 1, null);
			// Pages start at 1: the query takes the first nowpage*count rows in insertion order,
			// and the method keeps those after (nowpage-1)*count. For nowpage 3, count 10 and 25
			// stored rows, 30 rows are asked for, 25 come back, and rows 20 to 24 are returned.
			List<SuggestionListEntity> stored = db.findAll(Selector.from(SuggestionListEntity.class)
					.orderBy("rowid").limit(nowpage * count));
			// Past the last stored row the list stays empty; a database error also yields an empty
			// list, because the exception is only printed.
			if (stored.size() > (nowpage - 1) * count) {
				ideas.addAll(stored.subList((nowpage - 1) * count, stored.size()));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return ideas;
	}

	// 请求意见征集列表
	public void requestIdeaLevyList(int orderType, String topId,
			String orderId, String time,
			String flag, final int type, int page) {
		// Stored here because the response callback receives only the request code, not the type.
		this.type = type;
		String url = BaseRequestUrl.getInstance().getIdeaLevyList(orderType, topId,
				orderId, time, flag, type, page);
		NetRequestOnThread.getRequestOnThread(url, IDEALEVY_LIST, this);
	}

	// 意见征集正文详情
	public void requestIdeaLevyContent(final int position, final String solicitationId) {
		// 先读取本地缓存
		String path = Constant.SYSTEM_ARTICLEPATH + "/info" + solicitationId + "/" + solicitationId + ".html";
		String content = FileUtil.readTxtFile(path);
		String url = BaseRequestUrl.getInstance().getIdeaLevyContent(solicitationId);
		// A non-empty cached HTML file is sent straight to the Handler and no network call is
		// made; arg1 carries the caller's list position back with the content.
		if ((content != null) && !("".equals(content))) {
			Message message = new Message();
			message.what = IDEALEVY_CONTENT;
			message.obj = content;
			message.arg1 = position;
			handler.sendMessage(message);
		} else {		
			// A separate listener lets the success branch capture position and solicitationId,
			// which the shared onSuccess could not know.
			NetRequestListener requestListener = new NetRequestListener() {
				@Override
				public void onSuccess(Bundle values, int requestCode) {
					String jsonBack = values.getString(Constant.JSON_BACK);
					Message message = new Message();
					SuggestionParserJson levyParserJson = new SuggestionParserJson(activity);
					message.what = IDEALEVY_CONTENT;
					SuggestionDetailEntity contentEntity = levyParserJson.parserIdeaLevyContent(jsonBack);
					String htmlStr = "";
					if (contentEntity != null) {
						htmlStr = getIdeaLevyContent(contentEntity);
						// Only non-empty HTML is written to the cache, so an empty result is
						// fetched again next time; the message is sent either way, possibly
						// holding an empty string.
						if (!"".equals(htmlStr)) {
							String path = Constant.SYSTEM_ARTICLEPATH + "/info" + solicitationId;
							FileUtil.saveTxtFile(htmlStr, path, solicitationId + ".html");
						}
					}
					message.obj = htmlStr;
					message.arg1 = position;
					handler.sendMessage(message);
				}
				
				@Override
				public void onFail(Bundle values, int requestCode) {
					String jsonBack = values.getString(Constant.JSON_BACK);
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
		// Sent as a form POST; onSuccess turns the server reply into its message text for the
		// Handler.
		NetRequestOnThread.postRequestOnThread(url, params, COMMIT_IDEA, this);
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
		if (requestCode == IDEALEVY_LIST) {
			// The parser writes the list to the database and the message carries no obj, so the
			// receiver must read the rows through getIdeaLevyList.
			levyParserJson.parserIdeaLevyList(jsonBack, type);
			message.what = IDEALEVY_LIST;
		}  else if (requestCode == COMMIT_IDEA) {
			String result = levyParserJson.parserCommitIdea(jsonBack);
			message.what = COMMIT_IDEA;
			message.obj = result;
		}  else if (requestCode == IDEA_LIST) {
			// Unlike the solicitation list, the idea list is not stored; it travels to the Handler
			// in memory as obj.
			message.what=IDEA_LIST;
			ArrayList<SuggestionListEntity> ideas = levyParserJson.parserIdeaList(jsonBack);
			message.obj=ideas;
			
		}
		// A request code matching none of the branches still sends a Message, with what left at 0,
		// the same value as IDEALEVY_LIST.
		handler.sendMessage(message);
	}

	// 修饰意见征集内容
	private String getIdeaLevyContent(SuggestionDetailEntity contentEntity) {
		// Wraps the title and body in a fixed HTML page with inline styles; title and content are
		// inserted as they are, without escaping, so any markup they contain is rendered.
		return "<html><meta name='viewport' content='width=device-width; initial-scale=1.0; maximum-scale=1.0;'>"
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
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			Toast.makeText(activity, activity.getString(R.string.bad_net),
					Toast.LENGTH_SHORT).show();
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			Toast.makeText(activity,
					activity.getString(R.string.server_error),
					Toast.LENGTH_SHORT).show();
		}
		// Every failure sends REQUEST_FAIL, including failures that show no toast, so the Handler
		// is told of each one.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
}
