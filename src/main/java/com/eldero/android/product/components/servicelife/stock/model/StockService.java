/*
 * Requests stock quotes for three markets and keeps a local history of the stocks looked up. Each
 * request method builds a URL from a stock code and starts a request through NetRequestOnThread
 * tagged with one of three request codes. onSuccess chooses the parser matching that code, which
 * also writes history rows, and posts the parsed list to the handler with the same code in what;
 * onFail posts BaseConfig.REQUEST_FAIL. getStockList and deleteStockAll read and clear that same
 * history table.
 */
package com.eldero.android.product.components.servicelife.stock.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class StockService implements NetRequestListener {
	private Activity activity;
	/**
	 * Each code tags both the request and the resulting Message.what, so the handler tells replies
	 * apart only if the codes differ from each other and from BaseConfig.REQUEST_FAIL.
	 */
	public static int StockHs = 111;
	public static int StockHk = 222;
	public static int StockUsa = 333;
	private Handler handler;
	private DbUtils db;
	public StockService(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Opens the database at version 1 with no upgrade listener; the parsers receive this same
		// handle, so their history rows are what getStockList reads.
		db = DbUtils.create(activity, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	public ArrayList<StockEntity> getStockList() {
		ArrayList<StockEntity> stocklist = new ArrayList<StockEntity>();
		try {
			// Descending by the stored time text, newest first; a database error or a null result
			// returns an empty list.
			List<StockEntity> list = db.findAll(Selector.from(StockEntity.class).orderBy("time", true));
			if(null != list){
				stocklist = (ArrayList<StockEntity>) list;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return stocklist;
	}
	/**
	 * 根据股票类型删除相关数据，类型为空时全部删除
	 * 
	 * @param stocktype
	 */
	public void deleteStockAll(String stocktype) {
		try {
			// Rows of type "0" come from the StockHs parser and "1" from the StockHk parser.
			if(null != stocktype && !"".equals(stocktype)){
				db.delete(StockEntity.class, WhereBuilder.b("stocktype", "=", stocktype));
			}else{
				db.deleteAll(StockEntity.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 大A股
	 * @param codeno
	 */
	public void requestStockHs(String codeno){
		String url = BaseRequestUrl.getInstance().getStockHs(codeno);
		Log.i("scx","Hsurl===="+url);
		NetRequestOnThread.getRequestOnThread(url, StockHs, this);
	}

	/**
	 *港股
	 * @param codeno
	 */
	public void requestStockHk(String codeno){
		String url = BaseRequestUrl.getInstance().getStockHk(codeno);
		Log.i("scx","Hkurl===="+url);
		NetRequestOnThread.getRequestOnThread(url, StockHk, this);
	}

	/**
	 * 美股
	 * @param codeno
	 */
	public void requestStockUsa(String codeno){
		String url = BaseRequestUrl.getInstance().getStockUsa(codeno);
		Log.i("scx","Usaurl===="+url);
		NetRequestOnThread.getRequestOnThread(url, StockUsa, this);
	}

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		Message message = new Message();
		// A code that matches none of the three still sends a message, with what 0 and no obj.
		if (requestCode == StockHs) {
			StockHsParserJson stockHsParserJson = new StockHsParserJson(activity,db);
			ArrayList<StockHsEntity> list = new ArrayList<StockHsEntity>();
			list = stockHsParserJson.parserStockHs(jsonBack);
			message.what =StockHs;
			message.obj = list;
		}else if (requestCode == StockHk) {
			StockHkParserJson stockHkParserJson = new StockHkParserJson(activity,db);
			ArrayList<StockHkEntity> list = new ArrayList<StockHkEntity>();
			list = stockHkParserJson.parserStockHk(jsonBack);
			message.what = StockHk;
			message.obj = list;
		}else if (requestCode == StockUsa) {
			StockUsaParserJson stockUsaParserJson = new StockUsaParserJson(activity,db);
			ArrayList<StockUsaEntity> list = new ArrayList<StockUsaEntity>();
			list = stockUsaParserJson.parserStockUsa(jsonBack);
			message.what = StockUsa;
			message.obj = list;
		}

		handler.sendMessage(message);
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Other failure texts show no toast, but the fail message below is sent in every case.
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
