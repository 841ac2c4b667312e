/*
 * Sends report requests and delivers parsed results to the caller's Handler as Messages. The four
 * query methods each tag a GET with a request code, and onSuccess uses that code to choose a
 * parser. Category replies become ReportSortsEntity lists, while list and detail replies become
 * ReportEntity objects through parseFact. Submitting a report goes through the inner AsyncTask
 * SubmitRevelation instead. That task posts a multipart form and reports back through the same
 * Handler.
 */
package com.eldero.android.product.components.interaction.report.model;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.HttpUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 报料：类别、大家的报料、我的报料、报料详情、提交报料(带附件)。
 * 结果以 Message 发给调用者的 handler：123 类别列表，456 报料列表或详情；
 * 提交报料见 SubmitRevelation；失败时 what 为 BaseConfig.REQUEST_FAIL。
 */
public class ReportBif implements NetRequestListener {
	/**
	 * The private request codes are also used as Message.what values in onSuccess, so the
	 * receiving page must match them as plain numbers.
	 */
	private static final int SORT_LIST = 123;
	private static final int FACT_LIST = 456;
	/**
	 * FACT_DETAIL only selects the detail parser. Its result is sent with what set to FACT_LIST,
	 * and obj is then a single ReportEntity rather than a list.
	 */
	private static final int FACT_DETAIL = 457;
	private Handler handler;

	public ReportBif(Context context, Handler handler) {
		this.handler = handler;
	}

	// 报料类别
	public void GetSOrtList() {
		String url = BaseRequestUrl.getInstance().getFactClassfy();
		NetRequestOnThread.getRequestOnThread(url, SORT_LIST, this);
	}

	// 大家的报料：maxid 为 0 取最新一页，否则取 id 小于 maxid 的一页
	public void GetPublicFactList(String pagesize, int maxid, String classid) {
		// pagesize and maxid are passed straight to BaseRequestUrl. For example, maxid 0 asks for
		// the newest page.
		String url = BaseRequestUrl.getInstance().getPublicFact(pagesize, maxid, classid);
		NetRequestOnThread.getRequestOnThread(url, FACT_LIST, this);
	}

	// 我的报料，分页同上
	public void GetMySelfFactList(String pagesize, int maxid, String loginid) {
		String url = BaseRequestUrl.getInstance().getMySelfFact(pagesize, maxid, loginid);
		NetRequestOnThread.getRequestOnThread(url, FACT_LIST, this);
	}

	// 报料详情
	public void FactDetial(String infoid) {
		String url = BaseRequestUrl.getInstance().getFactDetial(infoid);
		NetRequestOnThread.getRequestOnThread(url, FACT_DETAIL, this);
	}

	/**
	 * 每个类别一个单选按钮，按钮 id 即类别 id；选中第一个，与发报料页面默认的类别一致。
	 */
	public void initRadioGroup(RadioGroup radioGroup, Context context, ArrayList<ReportSortsEntity> sortList) {
		// Each button's id is the parsed classid, so every classid must be a decimal integer and
		// the ids must differ for RadioGroup.check to find the right button.
		for (int i = 0; i < sortList.size(); i++) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setId(Integer.parseInt(sortList.get(i).getClassid()));
			radioButton.setText(sortList.get(i).getClassname());
			radioGroup.addView(radioButton);
		}
		// An empty category list adds nothing and leaves no button checked.
		if (sortList.size() > 0) {
			radioGroup.check(Integer.parseInt(sortList.get(0).getClassid()));
		}
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// The response body arrives in the Bundle under Constant.JSON_BACK.
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message message = new Message();
		try {
			JSONObject json = new JSONObject(jsonBack);
			if (requestCode == SORT_LIST) {
				ArrayList<ReportSortsEntity> sorts = new ArrayList<ReportSortsEntity>();
				// getJSONArray throws when "list" is missing, which makes the reply REQUEST_FAIL.
				// Category fields use optString, so missing ones become "".
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					ReportSortsEntity sort = new ReportSortsEntity();
					sort.setClassid(array.getJSONObject(i).optString("classid"));
					sort.setClassname(array.getJSONObject(i).optString("classname"));
					sorts.add(sort);
				}
				message.what = SORT_LIST;
				message.obj = sorts;
			} else if (requestCode == FACT_LIST) {
				ArrayList<ReportEntity> list = new ArrayList<ReportEntity>();
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					list.add(parseFact(array.getJSONObject(i)));
				}
				message.what = FACT_LIST;
				message.obj = list;
			} else {
				// Reached for FACT_DETAIL, and for any code other than SORT_LIST and FACT_LIST.
				// The whole reply object is parsed as one report.
				message.what = FACT_LIST;
				message.obj = parseFact(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// 页面自己处理失败(列表显示加载失败，详情页提示网络)
		Message message = new Message();
		// No toast is shown here and the failure marker in values is ignored.
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

	// 缺少或为 null 的字段保持 null
	private ReportEntity parseFact(JSONObject json) throws JSONException {
		ReportEntity entity = new ReportEntity();
		entity.setId(text(json, "id"));
		entity.setClassify(text(json, "classify"));
		entity.setName(text(json, "name"));
		entity.setHeadurl(text(json, "headurl"));
		entity.setContent(text(json, "content"));
		entity.setCreatetime(text(json, "createtime"));
		entity.setReplaycontent(text(json, "replaycontent"));
		entity.setReplaytime(text(json, "replaytime"));
		entity.setVideopath(text(json, "videopath"));
		entity.setAudiopath(text(json, "audiopath"));
		return entity;
	}

	/**
	 * isNull is true for both a missing key and a JSON null, and either gives null. On Android,
	 * getString also turns a number into its text, so an id of 42 becomes "42".
	 */
	private String text(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getString(key);
	}

	/**
	 * 提交报料：文字和附件一起以 multipart 表单发到上传接口。
	 * 成功时公开的报料回 456(大家的报料要刷新)，不公开的回 222；服务器拒绝回 111；
	 * obj 都是服务器的提示。网络失败回 BaseConfig.REQUEST_FAIL。
	 */
	public class SubmitRevelation extends AsyncTask<Void, Void, String> {
		/**
		 * A LinkedHashMap keeps the form fields in the order they were put.
		 */
		private Map<String, String> params = new LinkedHashMap<String, String>();
		/**
		 * files may be null, in which case doInBackground sends an empty array instead.
		 */
		private File[] files;

		/**
		 * SubmitRevelation is an inner class, so it is created from a ReportBif instance and sends
		 * its result to that instance's handler.
		 */
		public SubmitRevelation(String loginid, String content, File[] files, String classid, String ispublic, String phone) {
			this.files = files;
			params.put("siteid", BaseConfig.SITEID);
			params.put("clienttype", BaseConfig.CLIENTTYPE);
			params.put("uuid", BaseConfig.UUID);
			params.put("version", BaseConfig.VERSION);
			params.put("loginid", loginid);
			params.put("content", content);
			params.put("classid", classid);
			params.put("ispublic", ispublic);
			params.put("phone", phone);
		}

		@Override
		protected String doInBackground(Void... voids) {
			// Runs on a worker thread. onPostExecute treats a null return as a network failure.
			return HttpUtil.postMultipart(BaseRequestUrl.getInstance().upFile(), params, files != null ? files : new File[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			Message message = new Message();
			// what starts as REQUEST_FAIL, so a null result or unparsable JSON leaves it failed.
			// In the unparsable case obj stays null.
			message.what = BaseConfig.REQUEST_FAIL;
			if (result != null) {
				try {
					JSONObject json = new JSONObject(result);
					message.obj = json.optString("message");
					// For example, a reply with result "true" and message "ok", sent with ispublic
					// "1", gives what 456 and obj "ok". Any result other than "true" gives 111.
					if (!"true".equals(json.optString("result"))) {
						message.what = 111;
					} else if ("1".equals(params.get("ispublic"))) {
						message.what = 456;
					} else {
						message.what = 222;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			handler.sendMessage(message);
		}
	}
}
