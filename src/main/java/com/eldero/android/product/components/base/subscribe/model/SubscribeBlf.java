/*
 * Keeps subscription data in the local jmportal.db database and refreshes it from the server. The
 * request methods start background GETs tagged with one of the request codes. onSuccess passes the
 * JSON reply and the handler to SubscribeParserJson, while onFail shows a network or server toast
 * and posts BaseConfig.REQUEST_FAIL. The get methods read the tables directly on the caller's
 * thread. requestMyaddcates uses its own listener so that after an add or cancel it can update the
 * my-subscription table, the given adapter and SubscribeMyListActivity.isNeedRefresh.
 */
package com.eldero.android.product.components.base.subscribe.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeMyListActivity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅业务类：订阅分类、可订阅资源和我的订阅存在本地库，向服务器请求后由 SubscribeParserJson 更新，
 * 结果以消息发给 handler。
 */
public class SubscribeBlf implements NetRequestListener {
	/**
	 * Request codes passed to NetRequestOnThread and compared in onSuccess; the four values must
	 * stay distinct for that dispatch to work.
	 */
	public static int SUBCLASSIFY = 1;//订阅分类
	public static int BOOKCATES = 2;//可订阅资源
	public static int MYCATES_LIST = 3;//我的订阅
	public static int MY_ADDORCANCLE_CATES = 4;//添加或取消订阅

	private DbUtils db;
	private Activity activity;
	private Handler handler;
	/**
	 * Stored by requestMyCateslist so that onSuccess can pass the same login id to the parser; a
	 * later call for another user overwrites it.
	 */
	private String loginid = "";

	public SubscribeBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Each instance opens the same database file and version that BlogBlf uses, with
		// transactions allowed.
		db = DbUtils.create(activity, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * 本地的订阅分类，按 orderid 排序
	 */
	public ArrayList<SubscribeClassifyEntity> getSubClassify() {
		// Starts as an empty list so that a DbException leaves an empty result to return.
		ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
		try {
			List<SubscribeClassifyEntity> list = db.findAll(Selector.from(SubscribeClassifyEntity.class).orderBy("orderid"));
			classifyList = (ArrayList<SubscribeClassifyEntity>) list;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return classifyList;
	}

	/**
	 * 某个分类下的可订阅资源，按 orderid 排序
	 */
	public ArrayList<SubscribeEntity> getSubInfo(String classid) {
		ArrayList<SubscribeEntity> infoList = new ArrayList<SubscribeEntity>();
		try {
			// The category id is compared against each resource's channelid column.
			List<SubscribeEntity> list = db.findAll(Selector.from(SubscribeEntity.class).where("channelid", "=", classid).orderBy("orderid"));
			infoList = (ArrayList<SubscribeEntity>) list;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return infoList;
	}

	/**
	 * 我的订阅：置顶的在前（置顶序号大的更靠前），每条带上它的置顶序号
	 */
	public ArrayList<SubscribeEntity> getMycateslist() {
		ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
		try {
			// Sorting topid in descending order puts pinned entries first, with the highest pin
			// number first. Unpinned entries all have topid 0, so this query gives them no order
			// among themselves.
			List<SubscribeMyEntity> myList = db.findAll(Selector.from(SubscribeMyEntity.class).orderBy("topid", true));
			for (SubscribeMyEntity myEntity : myList) {
				// 资源还没取到时先不显示
				SubscribeEntity entity = db.findById(SubscribeEntity.class, myEntity.getResourceId());
				if (entity != null) {
					// topid is stored only in subscribe_my, so it is copied onto the resource's
					// transient field for the list adapter to read.
					entity.setTopid(myEntity.getTopid());
					list.add(entity);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 是否已订阅该资源
	 */
	public boolean isMySubscribe(String resourceid) {
		try {
			// The resource id is the primary key of subscribe_my, so a single lookup by id answers
			// the question; a database error reports false.
			return db.findById(SubscribeMyEntity.class, resourceid) != null;
		} catch (DbException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 最大的置顶序号，没有置顶时为 0
	 */
	public int getMaxTopid() {
		int maxTopid = 0;
		try {
			// Sorting by topid in descending order and taking the first row gives the highest pin.
			// For example, rows with topid 0, 2 and 5 return 5, and an empty table returns 0.
			SubscribeMyEntity entity = db.findFirst(Selector.from(SubscribeMyEntity.class).orderBy("topid", true));
			if (entity != null) {
				maxTopid = entity.getTopid();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return maxTopid;
	}

	/**
	 * 置顶（topid 大于 0）或取消置顶（topid 为 0）
	 */
	public void updateTopid(String resourceid, int topid) {
		try {
			// An unknown resource id is ignored; only the topid column is written back.
			SubscribeMyEntity entity = db.findById(SubscribeMyEntity.class, resourceid);
			if (entity != null) {
				entity.setTopid(topid);
				db.update(entity, "topid");
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空本地的我的订阅（退出登录时）
	 */
	public void deleteAll() {
		try {
			db.deleteAll(SubscribeMyEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public void requestSubClassify() {
		// 带上库中的标志位，服务器数据没变时不重新保存
		String flag = new FlagBlf(activity, db).queryFlag("1", "8");
		String url = BaseRequestUrl.getInstance().getSubClassify(flag);
		NetRequestOnThread.getRequestOnThread(url, SUBCLASSIFY, this);
	}

	public void requestBookcates() {
		// Uses the same flag scheme as requestSubClassify, with its own flag arguments.
		String flag = new FlagBlf(activity, db).queryFlag("1", "9");
		String url = BaseRequestUrl.getInstance().getBookcates(flag);
		NetRequestOnThread.getRequestOnThread(url, BOOKCATES, this);
	}

	public void requestMyCateslist(String loginid) {
		// This field has to be stored before the request starts, because the reply reads it in
		// onSuccess.
		this.loginid = loginid;
		String url = BaseRequestUrl.getInstance().getMyCateslist(loginid);
		NetRequestOnThread.getRequestOnThread(url, MYCATES_LIST, this);
	}

	/**
	 * 添加（type 1）或取消（type 2）订阅。服务器答复后隐藏 progress，成功时更新我的订阅，
	 * 刷新 adapter（不为 null 时），并让我的订阅页返回时重新显示；
	 * 有答复就发 MY_ADDORCANCLE_CATES 给 handler（不为 null 时），arg1 为列表中的位置。
	 */
	public void requestMyaddcates(final String resourceid, String loginid, final int type,
			final int position, final BaseAdapter adapter, final ProgressBar progress) {
		String url = BaseRequestUrl.getInstance().getMyaddcates(resourceid, loginid, type);
		// Uses an anonymous listener instead of this object, so the reply does not go through the
		// shared onSuccess dispatch.
		NetRequestOnThread.getRequestOnThread(url, MY_ADDORCANCLE_CATES, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle values, int requestCode) {
				// The spinner is hidden first, whatever the result.
				progress.setVisibility(View.GONE);
				Bundle bundle = new SubscribeParserJson(activity, db).parserMyaddcates(values.getString(Constant.JSON_BACK));
				String message = bundle.getString("message");
				// Any non-empty server message is shown as a toast, on success and on failure
				// alike.
				if (message != null && !"".equals(message)) {
					MyToast.getInstance().showToast(message, activity);
				}
				// Local state changes only when the parsed result is exactly "success"; any other
				// result just shows the toast and still posts the handler message.
				if ("success".equals(bundle.getString("result"))) {
					try {
						if (type == 1) {
							SubscribeMyEntity entity = new SubscribeMyEntity();
							entity.setResourceId(resourceid);
							// Stores the time of the add as epoch milliseconds in text form. topid
							// stays 0, so a new subscription starts unpinned.
							entity.setOprtime(String.valueOf(System.currentTimeMillis()));
							db.saveOrUpdate(entity);
						} else {
							db.delete(SubscribeMyEntity.class, WhereBuilder.b("resourceid", "=", resourceid));
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
					// Set on success after both an add and a cancel.
					SubscribeMyListActivity.isNeedRefresh = true;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				if (handler != null) {
					Message msg = new Message();
					msg.what = MY_ADDORCANCLE_CATES;
					// arg1 carries the row position that was passed in, so the handler can tell
					// which row the reply is for.
					msg.arg1 = position;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFail(Bundle values, int requestCode) {
				progress.setVisibility(View.GONE);
				// Reuses the shared failure handling: a toast, then REQUEST_FAIL to the handler if
				// there is one.
				SubscribeBlf.this.onFail(values, requestCode);
			}
		});
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		SubscribeParserJson parserJson = new SubscribeParserJson(activity, db);
		// MY_ADDORCANCLE_CATES has no branch here because its replies go to the listener created
		// in requestMyaddcates.
		if (requestCode == SUBCLASSIFY) {
			parserJson.parserSubClassify(jsonBack, handler);
		} else if (requestCode == BOOKCATES) {
			parserJson.parserBookCates(jsonBack, handler);
		} else if (requestCode == MYCATES_LIST) {
			parserJson.parserMycateslist(jsonBack, loginid, handler);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Any other failure string shows no toast, but REQUEST_FAIL is still sent.
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		if (handler != null) {
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
}
