/*
 * Loads microblog lists for a column from the server and keeps the first page of each column in
 * the local blog table. requestMicroBlogSina pages by page number and requestMicroBlogQQ by
 * pageflag. Both map their request to FIRST_PAGE or MORE_PAGE. onSuccess parses the reply,
 * replaces the column's cache only for FIRST_PAGE, and posts the list. The resourceid field is
 * shared state: parserBlogList stamps it on every entity, so it must still match the request whose
 * reply is being handled.
 */
package com.eldero.android.product.components.interaction.blog.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 微博数据请求：新浪微博按页码、QQ微博按最后一条的时间和id翻页。
 * 取到的列表以 111 发给 handler，本地缓存以 123，失败以 BaseConfig.REQUEST_FAIL。
 * 第一页取到后替换该栏目的本地缓存。
 */
public class BlogBlf implements NetRequestListener {

	private Context context;
	private Handler handler;
	private DbUtils db;
	// 请求的唯一标识：第一页、更多
	public static int FIRST_PAGE = 0;
	public static int MORE_PAGE = 1;
	// 当前请求的栏目
	private String resourceid;

	public BlogBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens jmportal.db, the same file SubscribeBlf uses, with transactions allowed.
		db = DbUtils.create(context, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
	}

	/**
	 * 读取本地缓存的列表（出错或无缓存时为空列表）
	 */
	public void getMicroBlogList(final String resourceid) {
		// Runs on a new thread so the query stays off the caller's thread. The result arrives as
		// message 123, whose obj is an ArrayList<BlogEntity> sorted newest first by weibotime.
		new Thread() {
			public void run() {
				ArrayList<BlogEntity> blogList = new ArrayList<BlogEntity>();
				try {
					List<BlogEntity> list = db.findAll(Selector.from(BlogEntity.class)
							.where("resourceid", "=", resourceid)
							.orderBy("weibotime", true));
					blogList.addAll(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 123;
				message.obj = blogList;
				// The message is sent even after an error, carrying an empty list, so the screen
				// can stop waiting.
				handler.sendMessage(message);
			}
		}.start();
	}

	public void requestMicroBlogSina(String resourceid, int nowpage) {
		// Stored before the request so that the reply's entities get this column id and the cache
		// deletion targets this column.
		this.resourceid = resourceid;
		String url = BaseRequestUrl.getInstance().getMicroBlogSinaUrl(resourceid, nowpage);
		// Page 1 counts as the first page. Any other page number is tagged MORE_PAGE and leaves
		// the cache untouched.
		NetRequestOnThread.getRequestOnThread(url, nowpage == 1 ? FIRST_PAGE : MORE_PAGE, this);
	}

	/**
	 * @param pageflag 0 第一页，1 pagetime（秒）、lastid 那条之后的一页
	 */
	public void requestMicroBlogQQ(String resourceid, int pageflag, String pagetime, String lastid) {
		this.resourceid = resourceid;
		String url = BaseRequestUrl.getInstance().getMicroBlogQQUrl(resourceid, pageflag, pagetime, lastid);
		// A pageflag of 0 maps to FIRST_PAGE and any other value to MORE_PAGE.
		NetRequestOnThread.getRequestOnThread(url, pageflag == 0 ? FIRST_PAGE : MORE_PAGE, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		Message message = new Message();
		try {
			ArrayList<BlogEntity> list = parserBlogList(values.getString(Constant.JSON_BACK));
			if (requestCode == FIRST_PAGE) {
				// Delete then save replaces the column's cache with this page. For example, 20
				// cached rows and a 15-item reply leave 15 rows. MORE_PAGE replies are posted but
				// not stored.
				db.delete(BlogEntity.class, WhereBuilder.b("resourceid", "=", resourceid));
				db.saveOrUpdateAll(list);
			}
			message.what = 111;
			message.obj = list;
		} catch (Exception e) {
			e.printStackTrace();
			// A parse or database error replaces the result with REQUEST_FAIL and sends no list.
			message.what = BaseConfig.REQUEST_FAIL;
		}
		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		// Sent on every failure, after the toast for the known network and server errors.
		handler.sendMessage(message);
	}

	/**
	 * 解析 {"list":[{weiboid,username,headurl,weibotime,weibosubtext,weibotext,weibopic,weibobigpic,weibofrom,istransform}]}
	 */
	private ArrayList<BlogEntity> parserBlogList(String json) throws Exception {
		ArrayList<BlogEntity> list = new ArrayList<BlogEntity>();
		JSONArray array = new JSONObject(json).getJSONArray("list");
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			BlogEntity entity = new BlogEntity();
			entity.setResourceid(resourceid);
			// weiboid is read with getString, so an item without it aborts the whole parse and
			// onSuccess reports REQUEST_FAIL; the other fields fall back to empty or 0.
			entity.setWeiboid(item.getString("weiboid"));
			entity.setUsername(item.optString("username"));
			entity.setHeadurl(item.optString("headurl"));
			entity.setWeibotime(item.optLong("weibotime"));
			entity.setWeibosubtext(item.optString("weibosubtext"));
			entity.setWeibotext(item.optString("weibotext"));
			entity.setWeibopic(item.optString("weibopic"));
			entity.setWeibobigpic(item.optString("weibobigpic"));
			entity.setWeibofrom(item.optString("weibofrom"));
			entity.setIstransform(item.optString("istransform"));
			list.add(entity);
		}
		return list;
	}

	/**
	 * 拼装微博正文页：用户名、时间和来源，发布文字，转发时的原文，大图。
	 * 正文字号为 BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE，页面按所选字号替换它。
	 */
	public String getWeiboContent(BlogEntity entity) {
		StringBuilder html = new StringBuilder();
		html.append("<html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0'>")
				.append("<style type=\"text/css\">body {margin: 0px; padding: 15px; line-height: ")
				.append(BaseConfig.GOL_TEXT_LINEHEIGHT)
				.append("; word-wrap: break-word; background: #F6F6F6;} img {max-width: 100%;}</style></head><body>")
				.append("<div style='font-size: ").append(BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE)
				.append(";color: #333333;'>").append(TextUtils.htmlEncode(entity.getUsername())).append("</div>")
				.append("<div style='font-size: ").append(BaseConfig.GOL_ARTICAL_DATE_FONTSIZE).append(";color: #808080;'>")
				.append(TimeConvertUtil.formatDate1(entity.getWeibotime()))
				.append("&nbsp;&nbsp;来自：").append(entity.getWeibofrom()).append("</div>")
				.append("<div id='zoom' style='color: #333333;font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE)
				.append(";'><p>").append(entity.getWeibosubtext()).append("</p>");
		// 转发的原文和图片放在灰底的引用框里
		boolean transform = "true".equals(entity.getIstransform());
		// The quote box opens before the pictures and closes after them, so the images of a
		// reposted item sit inside the grey box.
		if (transform) {
			html.append("<div style='background: #EAEAEA; padding: 10px;'><p>").append(entity.getWeibotext()).append("</p>");
		}
		String bigpic = entity.getWeibobigpic();
		if (bigpic != null && !"".equals(bigpic)) {
			// Each ';'-separated URL becomes its own paragraph; for example, "a.jpg;b.jpg" gives
			// two img tags.
			for (String pic : bigpic.split(";")) {
				html.append("<p><img src='").append(pic).append("'/></p>");
			}
		}
		if (transform) {
			html.append("</div>");
		}
		// Closes the zoom div that was opened for the body text.
		html.append("</div></body></html>");
		return html.toString();
	}
}
