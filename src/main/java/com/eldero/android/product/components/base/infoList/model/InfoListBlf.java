/*
 * Loads info lists for the fragment's handler from two sources: the local xUtils database
 * jmportal.db and HTTP requests. Cache reads run on a new thread and post their list with what 123
 * for info or 456 for banners. Network calls go through NetRequestOnThread with request codes
 * INFO_LIST, BANNER_LIST or INFO_DETAIL and come back to onSuccess or onFail. List replies go with
 * the handler to InfoListParserJson, detail replies are posted as INFO_DETAIL, and failures post
 * BaseConfig.REQUEST_FAIL. The type field carries the last request's type into onSuccess.
 */
package com.eldero.android.product.components.base.infoList.model;

import android.content.Context;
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

/**
 * 信息列表数据请求
 *
 */
public class InfoListBlf implements NetRequestListener {
	
	private Context context;
	private Handler handler;
	// 请求的唯一标识
	public static int INFO_LIST = 0;
	public static int INFO_DETAIL = 111;
	public static int BANNER_LIST = 222;
	private DbUtils db;
	/**
	 * Type of the most recent requestInfoList call; a reply is parsed with whatever value is
	 * current when it arrives.
	 */
	private int type;
	
	public InfoListBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		
		// Database version 1 with no upgrade listener; it holds both the cached entries and the
		// read marks.
		db = DbUtils.create(context, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
		
	}

	/**
	 * Records infoid as read by saving an InfoReadEntity; getInfoList later finds it by that id.
	 * Database errors are printed and otherwise ignored.
	 */
	public void isRead(String infoid) {
		try {
			InfoReadEntity entity = new InfoReadEntity();
			entity.setInfoid(infoid);
			entity.setRead(true);
			db.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * @Title: getInfoList
	 * @Description: TODO(得到缓存 列表)
	 */
	public void getInfoList(final String resourceid,final int orderType){
		Thread thread = new Thread() {
			public void run() {
				ArrayList<InfoListEntity> infoList = new ArrayList<InfoListEntity>();
				try {
					// Cached rows are those of this resource with mack "c", highest topid first
					// then by orderid, capped at LIST_COUNT.
					List<InfoListEntity> list = db.findAll(Selector.from(
							InfoListEntity.class)
							.where("resourceid", "=", resourceid)
							.and("mack","=","c")
							.orderBy("topid desc,orderid")
							.limit(BaseConfig.LIST_COUNT));
					if (list != null && list.size() > 0) {
						for(InfoListEntity entity : list){
							// The read flag is transient, so it is rebuilt from the read table: a
							// record present means read.
							InfoReadEntity isread = db.findById(InfoReadEntity.class, entity.getInfoId());
							if(isread != null){
								entity.setRead(true);
							}else{
								entity.setRead(false);
							}
							infoList.add(entity);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted even after an error, so the handler receives an empty list rather than
				// nothing.
				android.os.Message message = new android.os.Message();
				message.what = 123;
				message.obj = infoList;
				handler.sendMessage(message);
			};
		};
		thread.start();
	}
	
	public void getBannerInfoList(final String bannerid,final int orderType){
		Thread thread = new Thread() {
			public void run() {
				ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
				try {
					List<InfoListEntity> list = db.findAll(Selector.from(
							InfoListEntity.class)
							.where("resourceid", "=", bannerid)
							.and("mack","=","c")
							.orderBy("topid desc,orderid")
							.limit(BaseConfig.BANNER_LIST_COUNT));
					if (list != null && list.size() > 0) {
						// Banner rows are posted as stored, without read marks.
						bannerList = (ArrayList<InfoListEntity>) list;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				android.os.Message message = new android.os.Message();
				message.what = 456;
				message.obj = bannerList;
				handler.sendMessage(message);
			};
		};
		thread.start();
	}
	
	/**
	 * @Title: requestInfoList
	 * @Description: TODO(根据resid 请求 各个列表数据)
	 */
	public void requestInfoList(String resourceid,int orderType, String topId,String orderId,String time, int type,boolean isBanner) {
		this.type = type;
		// The flag stored for this resource is sent with the request; isBanner picks the page size
		// and request code.
		String flag = new FlagBlf(context, db).queryFlag(resourceid,"4");
		if(isBanner){
			String url = BaseRequestUrl.getInstance().getUrlInfo(resourceid,orderType, topId, orderId, time,flag,type,BaseConfig.BANNER_LIST_COUNT);
			NetRequestOnThread.getRequestOnThread(url,BANNER_LIST, this);
		}else{
			String url = BaseRequestUrl.getInstance().getUrlInfo(resourceid,orderType, topId, orderId, time,flag,type,BaseConfig.LIST_COUNT);
			NetRequestOnThread.getRequestOnThread(url,INFO_LIST, this);
		}
	}
	
	/**
	 * @Title: requestInfodetail
	 * @Description: TODO(请求 正文 的 数据)
	 * @param @param titleid
	 * @param @param resourceid
	 * @return void
	 */
	public void requestInfodetail(String titleid,String resourceid) {
		String requestUrl = BaseRequestUrl.getInstance().getInfoDetailUrl(titleid,resourceid);
		NetRequestOnThread.getRequestOnThread(requestUrl,INFO_DETAIL, this);
	}
	

	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		InfoListParserJson infoListParserJson=new InfoListParserJson(context,db);
		// List replies are posted to the handler by the parser, which also gets the page type.
		if (requestCode == INFO_LIST || requestCode == BANNER_LIST) {
			infoListParserJson.parserInfo(jsonBack,handler,type,requestCode);
		} else if (requestCode == INFO_DETAIL) {
			InfoListEntity infoEntity = new InfoListEntity();
			infoEntity = infoListParserJson.parserInfodetail(jsonBack);
			android.os.Message message = new android.os.Message();
			message.what=INFO_DETAIL;
			message.obj=infoEntity;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		// Known network and server errors get a toast; every failure then posts REQUEST_FAIL.
		if(Constant.BAD_NetWork.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		}
		else if(Constant.SERVER_ERROR.equals(jsonBack)){
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		android.os.Message message = new android.os.Message();
		message.what=BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
