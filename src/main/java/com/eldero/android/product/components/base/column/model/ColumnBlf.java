/*
 * Loads a channel's column (resource) lists from a local xUtils database and refreshes them from
 * the server. The request methods record parid and type, build a URL with the flag that FlagBlf
 * keeps for that id and type, and register this object as the NetRequestOnThread listener.
 * onSuccess passes the reply to ColumnParserJson, which rewrites the cached rows and signals the
 * handler, while onFail signals REQUEST_FAIL.
 */
package com.eldero.android.product.components.base.column.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class ColumnBlf implements NetRequestListener {
	private DbUtils db;
	private Handler handler;
	private Activity activity;
	// 获取频道&分类信息
	public static int RESOURCE_INFO = 0;
	/**
	 * Each request or read method sets this, and onSuccess reads it back, so a reply is parsed
	 * with the values of the latest call rather than those of the call that issued it.
	 */
	private String type;//2：大分类，3：二级分类
	private String parid;//区分多个大分类
	
	public ColumnBlf(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Opens or creates the local database file at version 1; the same DbUtils instance is
		// passed on to FlagBlf and ColumnParserJson.
		db = DbUtils.create(activity, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	/**
	 * Reads one channel's cached columns on a new thread after a 500 ms pause and posts them with
	 * what = 123; when there are no rows or any error occurs, the posted list is empty, never
	 * null.
	 */
	public void getAllcolInfo(final String channelid) {
		type="2";
		new Thread() {
			public void run() {
				ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
				try {
					Thread.sleep(500);
					List<ColumnEntity> list = db.findAll(Selector.from(ColumnEntity.class).where("channelid","=",channelid).orderBy("orderid"));
					if(list != null && list.size() > 0){
						columnList = (ArrayList<ColumnEntity>) list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				message.what = 123;
				message.obj = columnList;
				handler.sendMessage(message);
			}
		}.start();
	}
	
	/**
	 * Runs the query on the calling thread and returns rows where both parid and channelid match,
	 * sorted by orderid, or an empty list when nothing matches or a DbException occurs.
	 */
	public ArrayList<ColumnEntity> getColInfo(String channelid,String parid) {
		type="3";
		ArrayList<ColumnEntity> columnList = new ArrayList<ColumnEntity>();
		try {
			List<ColumnEntity> list = db.findAll(Selector.from(ColumnEntity.class).where("parid", "=", parid).and("channelid","=",channelid).orderBy("orderid"));
			if(list != null && list.size() > 0){
				columnList = (ArrayList<ColumnEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return columnList;
	}

	/**
	 * 首页所有频道资源栏目
	 */
	public void requestAllcolUrl(String id) {
		parid = id;
		type="2";
		FlagBlf flagsData = new FlagBlf(activity, db);
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getAllcolUrl(id,flag);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}
	
	//获取一级分类下二级分类数据
	public void requestColUrl(String id){
		parid = id;
		type="3";
		FlagBlf flagsData = new FlagBlf(activity, db);
		String flag = flagsData.queryFlag(id, type);
		String strUrl = BaseRequestUrl.getInstance().getColUrl(id,flag);
		NetRequestOnThread.getRequestOnThread(strUrl, RESOURCE_INFO, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		ColumnParserJson classifyParserJson = new ColumnParserJson(activity,db);
			if (requestCode == RESOURCE_INFO) {
				classifyParserJson.parserResource(jsonBack, handler, parid,type);
			}
	}

	/**
	 * A toast appears only for the two known error values; every failure still posts REQUEST_FAIL
	 * with no payload.
	 */
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(activity.getString(R.string.server_error), activity);
		}
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}
	
}
