/*
 * Gets card rows for the list fragment from two sources and posts the results to the fragment's
 * Handler. getCardTag reads the local xUtils database on a new thread and posts the grouped rows
 * with what = 123. requestCard starts a network request; onSuccess passes the JSON, the Handler
 * and the stored type to CardInfoParserJson, and onFail shows a toast and posts
 * BaseConfig.REQUEST_FAIL.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class CardInfoBlf implements NetRequestListener{

	public static int CARD_INFO = 111;
	private Context context;
	/**
	 * Set by requestCard and read by onSuccess, so a newer request changes which mode the parser
	 * receives for an older reply still in flight.
	 */
	private int type;
	private Handler handler;
	private DbUtils db;

	public CardInfoBlf(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Opens the local database at version 1 with transactions allowed and debug output on; it
		// is shared with the JSON parser in onSuccess.
		this.db = DbUtils.create(context, "jmportal.db", 1, null);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}


	/**
	 * Runs on a new thread; if the database throws, the stack trace is printed and no message is
	 * posted.
	 */
	public void getCardTag(final String resourceid, final int nowpage) {
		new Thread() {
			public void run() {
				try {
					ArrayList<CardTagEntity> tagInfoList = new ArrayList<CardTagEntity>();
					ArrayList<CardEntity> cardlist = new ArrayList<CardEntity>();
					
					// Takes at most CARD_LIST_COUNT tags for the resource, in orderid order.
					List<CardTagEntity> list = db
							.findAll(Selector
									.from(CardTagEntity.class)
									.where("resourceid", "=", resourceid)
									.orderBy("orderid")
									.limit(BaseConfig.CARD_LIST_COUNT));
					if (list != null && list.size() > 0) {
						tagInfoList = (ArrayList<CardTagEntity>) list;
					}
					for (int i = 0; i < tagInfoList.size(); i++) {
						ArrayList<InfoListEntity> cardInfolist = new ArrayList<InfoListEntity>();
						// Each tag gets its items with that tagid and resourceid and mack equal to
						// "t", sorted by orderid.
						List<InfoListEntity> infolist = db
								.findAll(Selector
										.from(InfoListEntity.class)
										.where("tagid", "=",
												tagInfoList.get(i).getTagid())
										.and("resourceid", "=", resourceid).and("mack", "=", "t").orderBy("orderid"));
						// Tags without any items add no rows.
						if (infolist != null && infolist.size() > 0) {
							cardInfolist = (ArrayList<InfoListEntity>) infolist;
							cardlist.addAll(initList(tagInfoList.get(i), cardInfolist));
						}
					}
					// A fresh Message is posted even if cardlist is empty, so the fragment still
					// receives a result for an empty cache.
					Message message = new Message();
					message.what = 123;
					message.obj = cardlist;
					handler.sendMessage(message);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	
	/**
	 *	处理一个标题下的栏目与滚动插图信息
	 */
	public ArrayList<CardEntity> initList(CardTagEntity cardTagEntity,ArrayList<InfoListEntity> cardInfoList){
		// Groups one tag's items, all sorted by orderid, into list rows.
		ArrayList<CardEntity> list=new ArrayList<CardEntity>();	
		ArrayList<InfoListEntity> viewpagerList=new ArrayList<InfoListEntity>();
		CardEntity cardEntity=null;
		// A single item gives one type 3 row and no carousel row.
		if (cardInfoList.size()==1) {
			//单独一个栏目，需要浮动效果
			cardEntity=new CardEntity();
			cardEntity.setCardTagEntity(cardTagEntity);
			cardEntity.setCardInfoEntity(cardInfoList.get(0));
			cardEntity.setInfotype(3);
			list.add(0, cardEntity);
		}else {
			// For 2 to 4 items the first goes to the carousel and the rest become rows; with 3
			// items that gives row 1 as type 2 and row 2 as type 4.
			if (cardInfoList.size()>1&&cardInfoList.size()<=4) {
				for (int i = 0; i < cardInfoList.size(); i++) {
					if (i==0) {
						//栏目信息不超过四条，第一条需要在滚动插图显示
						viewpagerList.add(cardInfoList.get(0));
					}else {
						//信息栏目
						cardEntity=new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(cardInfoList.get(i));
						if (i==cardInfoList.size()-1) {
							//多条的尾栏目，需要浮动效果
							cardEntity.setInfotype(4);
						}else {
							cardEntity.setInfotype(2);
						}
						list.add(cardEntity);
					}
				}
			}else if (cardInfoList.size() == 5) {
				  // With exactly 5 items, the first 2 go to the carousel, items 2 and 3 become
				  // type 2 rows and item 4 becomes the type 4 row.
				  for (int i = 0; i < cardInfoList.size(); i++) {
				    if (i <= 1) {
	                    viewpagerList.add(cardInfoList.get(i));
				    } else {
					  //信息栏目
				      cardEntity = new CardEntity();
					  cardEntity.setCardTagEntity(cardTagEntity);
				      cardEntity.setCardInfoEntity(cardInfoList.get(i));
				      if (i == cardInfoList.size() - 1) {
					     //多条的尾栏目，需要浮动效果
					     cardEntity.setInfotype(4);
				      } else {
					     cardEntity.setInfotype(2);
				      }
				   list.add(cardEntity);
			     }
				}
			}else if (cardInfoList.size() >= 6) {
			       // From 6 items on, the first 3 go to the carousel; with 7 items, items 3 to 5
			       // become type 2 rows and item 6 becomes the type 4 row.
			       for (int i = 0; i < cardInfoList.size(); i++) {
					if (i <= 2) {
						//第一二三条数据放进滚动广告
						viewpagerList.add(cardInfoList.get(i));
					} else {
						//信息栏目
						cardEntity = new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(cardInfoList.get(i));
						if (i == cardInfoList.size() - 1) {
							// 多条的尾栏目，需要浮动效果
							cardEntity.setInfotype(4);
						} else {
							cardEntity.setInfotype(2);
						}
						list.add(cardEntity);
					}
				}
			}
			// The carousel row is inserted at index 0, ahead of this tag's rows; an empty input
			// still reaches this point and yields only this row with an empty carousel.
			cardEntity = new CardEntity();
			cardEntity.setCardTagEntity(cardTagEntity);
			cardEntity.setInfotype(1);
			cardEntity.setInfolist(viewpagerList);
			list.add(0, cardEntity);
		}
		return list;
	}


	/**
	 * The type is stored before the request starts, because onSuccess needs it later.
	 */
	public void requestCard(String resourceid, String orderid, int type) {
		this.type = type;
		String requestUrl = BaseRequestUrl.getInstance().getCardInfo(resourceid, orderid, type);
		NetRequestOnThread.getRequestOnThread(requestUrl, CARD_INFO, this);
	}

	/**
	 * The parser gets the Handler and replies to the fragment directly; other request codes are
	 * ignored.
	 */
	@Override
	public void onSuccess(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		CardInfoParserJson cardInfoParserJson = new CardInfoParserJson(context, db);
		if (requestCode == CARD_INFO) {
			cardInfoParserJson.parserCardInfo(jsonBack, handler, type);
		}
	}

	/**
	 * A toast is shown only for the bad network and server error results; the failure message is
	 * posted in every case.
	 */
	@Override
	public void onFail(Bundle values, int requestCode) {
		String jsonBack = values.getString(Constant.JSON_BACK);
		if (Constant.BAD_NetWork.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
		} else if (Constant.SERVER_ERROR.equals(jsonBack)) {
			MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
		}
		// The fragment treats this value as a failure, which ends its spinner and reverts the page
		// count on load-more.
		Message message = new Message();
		message.what = BaseConfig.REQUEST_FAIL;
		handler.sendMessage(message);
	}

}
