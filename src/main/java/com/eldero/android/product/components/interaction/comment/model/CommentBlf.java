/*
 * Sends comment requests through NetRequestOnThread and turns each reply into one Message for the
 * caller's Handler. requestCommentList and requestComment tag their call with a request code.
 * onSuccess and onFail use that code, which also becomes Message.what, to decide how to parse the
 * reply. A list reply delivers an ArrayList of CommentListEntity, and a post reply delivers a
 * Boolean. A JSON parse error or any network failure delivers BaseConfig.REQUEST_FAIL with no obj.
 */
package com.eldero.android.product.components.interaction.comment.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 评论：取评论列表、发表评论。结果都以 Message 发给调用者的 handler，
 * 失败时 what 为 BaseConfig.REQUEST_FAIL。
 */
public class CommentBlf implements NetRequestListener {
	/**
	 * 请求码同时用作 Message.what；报料详情页按 111 认评论列表。
	 */
	public static int COMMENT_LIST = 111;
	/**
	 * Request code and Message.what for posting a comment. onSuccess treats any code other than
	 * COMMENT_LIST as a post reply.
	 */
	public static int COMMENT = 222;
	/**
	 * Used only to show toasts and to load their string resources.
	 */
	private Context context;
	private Handler handler;

	public CommentBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	// 评论列表：type 0 取最新一页(commentid 为 "0")，type 1 取 commentid 之后更早的一页
	public void requestCommentList(String titleid, String resourceid, String commentid, String ctype, int type) {
		// BaseRequestUrl builds the whole query, including the paging cursor and the type switch,
		// so this method only picks the request code.
		String url = BaseRequestUrl.getInstance().getCommentListUrl(titleid, resourceid, commentid, ctype, type);
		NetRequestOnThread.getRequestOnThread(url, COMMENT_LIST, this);
	}

	// 发表评论，commentid 为所回复的评论，空为直接评论
	public void requestComment(String titleid, String resourceid, String content, String commentid, String loginid, String ctype) {
		String url = BaseRequestUrl.getInstance().getCommentUrl();
		// Site, client, device and version identity come from BaseConfig and are sent with every
		// post alongside the comment fields. A HashMap does not keep the order in which the fields
		// were put.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteid", BaseConfig.SITEID);
		params.put("clienttype", BaseConfig.CLIENTTYPE);
		params.put("uuid", BaseConfig.UUID);
		params.put("version", BaseConfig.VERSION);
		params.put("titleid", titleid);
		params.put("resourceid", resourceid);
		params.put("content", content);
		params.put("commentid", commentid);
		params.put("loginid", loginid);
		params.put("ctype", ctype);
		NetRequestOnThread.postRequestOnThread(url, params, COMMENT, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		// On success, the raw response body is stored in the Bundle under Constant.JSON_BACK.
		String jsonBack = values.getString(Constant.JSON_BACK);
		// One Message is built per reply and is sent at the end on every path, including the
		// parse-error path.
		Message message = new Message();
		try {
			JSONObject json = new JSONObject(jsonBack);
			if (requestCode == COMMENT_LIST) {
				ArrayList<CommentListEntity> list = new ArrayList<CommentListEntity>();
				// getJSONArray throws if "list" is missing, which turns the whole reply into
				// REQUEST_FAIL. Missing fields inside an item only become "" through optString.
				JSONArray array = json.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					CommentListEntity entity = new CommentListEntity();
					entity.setCommentId(item.optString("commentid"));
					entity.setName(item.optString("name"));
					entity.setNameImage(item.optString("nameimage"));
					entity.setInfoTime(item.optString("infotime"));
					entity.setContext(item.optString("content"));
					list.add(entity);
				}
				message.what = COMMENT_LIST;
				message.obj = list;
			} else {
				// 服务器的提示(成功或失败原因)直接显示；obj 告诉页面是否要重新取列表
				String msg = json.optString("message");
				if (!"".equals(msg)) {
					MyToast.getInstance().showToast(msg, context);
				}
				message.what = COMMENT;
				// obj is Boolean true only when "result" is exactly the text "true". Anything
				// else, including a missing key, gives false.
				message.obj = "true".equals(json.optString("result"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		// On failure, JSON_BACK holds an error marker rather than a body. Only the two known
		// markers show a toast, but REQUEST_FAIL is sent whatever the marker is.
		String errmsg = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(errmsg)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(errmsg)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
}
