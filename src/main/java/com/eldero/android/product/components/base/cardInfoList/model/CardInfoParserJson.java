/*
 * Parses one column's server JSON into tag records and their info items, optionally replaces that
 * column's stored rows in the database, and reports the result to a Handler. parserCardInfo first
 * checks the response, using FlagBlf to compare the server flag with the local one. It then builds
 * a CardTagEntity and its InfoListEntity list for each tag, and passes each group to initList to
 * turn it into display cards. On success the handler receives CardInfoBlf.CARD_INFO with the card
 * list, and a "modecode" value or any exception yields BaseConfig.REQUEST_FAIL plus a toast.
 */
package com.eldero.android.product.components.base.cardInfoList.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 生成信息流json解析器
 */
public class CardInfoParserJson {
	private Context context;
	private DbUtils db;

	public CardInfoParserJson(Context context, DbUtils db) {
		this.context = context;
		this.db = db;
	}

	/**
	 * Only insertOrUpdate == 1 deletes and saves rows; any other value parses and reports without
	 * touching the database.
	 */
	public void parserCardInfo(String sr, Handler handler, int insertOrUpdate) {
		FlagBlf flagsData = new FlagBlf(context, db);
		try {
			JSONObject jsobj = new JSONObject(sr);

			// A missing or null "modecode" marks a normal response; any value there sends the
			// error branch, which shows "message" when non-empty.
			if (jsobj.isNull("modecode")) {
				String resourceid = jsobj.optString("resourceid", "");// 栏目id
				String resname = jsobj.optString("resname", "");// 栏目名称
				String newflag = jsobj.optString("flag", "");// 服务器配置的flag字段
				// When isSame1 reports a mismatch, the column's cached article files under
				// SYSTEM_ARTICLEPATH plus its resource id are deleted.
				boolean iscase = flagsData.isSame1(resourceid, "10", newflag);// 与本地flag是否相同
				if (!iscase) {
					FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH + resourceid);
				}
				// Deleting first makes the later saves replace this column's tags and its
				// "t"-marked items instead of adding duplicates; items with another mack value
				// stay.
				if (insertOrUpdate == 1) {
					db.delete(CardTagEntity.class, WhereBuilder.b("resourceid", "=", resourceid));
					db.delete(InfoListEntity.class, WhereBuilder.b("resourceid", "=", resourceid).and("mack", "=", "t"));
				}
				if(!jsobj.isNull("tag")){
					ArrayList<CardEntity> cardlist = new ArrayList<CardEntity>();
					JSONArray tagArray = jsobj.getJSONArray("tag");
					for (int i = 0; i < tagArray.length(); i++) {
						JSONObject infoBody = tagArray.getJSONObject(i);
						CardTagEntity cardTagEntity = new CardTagEntity();
						cardTagEntity.setResourceid(resourceid);
						cardTagEntity.setResname(resname);
						cardTagEntity.setTagid(infoBody.optString("tagid", ""));
						cardTagEntity.setTagname(infoBody.optString("tagname", ""));
						cardTagEntity.setTime(infoBody.optString("time", ""));
						// optInt without a default yields 0 when the field is absent, and likewise
						// for showtype.
						cardTagEntity.setOrderid(infoBody.optInt("orderid"));
						cardTagEntity.setShowtype(infoBody.optInt("showtype"));
						// A missing "resourcetitle" is read as an empty array, so the tag adds no
						// cards and the other tags are still saved.
						JSONArray titleArray = new JSONArray(infoBody.optString("resourcetitle", "[]"));
						// The check only separates empty arrays, since the constructor never
						// returns null; resourcetitle text that is not an array throws and ends
						// the whole parse in the catch block. A tag with no titles is neither
						// shown nor saved.
						if(titleArray!=null && titleArray.length()>0){
							ArrayList<InfoListEntity> listInfoEntity=new ArrayList<InfoListEntity>();
							for (int j = 0; j < titleArray.length(); j++) {
								// Each element is re-parsed from its string form, so a non-object
								// element also fails the whole response.
								JSONObject jsonObject=new JSONObject(titleArray.get(j).toString());
								InfoListEntity cardInfoEntity=new InfoListEntity();
								// The "t" mark is what the delete above matches, so only rows
								// written here are removed on the next save.
								cardInfoEntity.setMack("t");
								cardInfoEntity.setResourceId(resourceid);
								cardInfoEntity.setResName(resname);
								cardInfoEntity.setTagid(cardTagEntity.getTagid());
								cardInfoEntity.setInfoId(jsonObject.optString("titleid"));
								cardInfoEntity.setInfotitle(jsonObject.optString("titletext"));
								// Every space is stripped, e.g. "a b c" becomes "abc".
								cardInfoEntity.setTitleSubtext(jsonObject.optString("titlesubtext").replaceAll(" ", ""));
								cardInfoEntity.setTime(jsonObject.optString("time"));
								cardInfoEntity.setSource(jsonObject.optString("source"));
								cardInfoEntity.setOrderId(jsonObject.optInt("orderid", 0));
								String imageurl=jsonObject.optString("imageurl");
								// Every "_source" in the URL becomes "_middle", e.g.
								// "x_source.jpg" becomes "x_middle.jpg".
								imageurl=imageurl.replaceAll("_source", "_middle");
								cardInfoEntity.setImageurl(imageurl);
								cardInfoEntity.setUrl(jsonObject.optString("url"));
								cardInfoEntity.setTopId(jsonObject.optInt("topid", 0));
								
								cardInfoEntity.setPoiLocation(jsonObject.optString("poilocation"));
								cardInfoEntity.setPoitype(jsonObject.optString("poitype"));
								cardInfoEntity.setAddress(jsonObject.optString("address"));
								cardInfoEntity.setInfoType(jsonObject.optString("infotype"));
								cardInfoEntity.setListType(jsonObject.optString("listtype"));
								cardInfoEntity.setZtid(jsonObject.optString("ztid"));
								cardInfoEntity.setZname(jsonObject.optString("zname"));
								cardInfoEntity.setCommentnum(jsonObject.optInt("commentnum"));
								listInfoEntity.add(cardInfoEntity);
							}
							// Cards are built whether or not saving happens, so the handler gets
							// the same list in both modes.
							cardlist.addAll(initList(cardTagEntity, listInfoEntity));
							if (insertOrUpdate == 1) {
								db.save(cardTagEntity);
								db.saveAll(listInfoEntity);
							}
						}
					}
					// The message is sent only inside the "tag" branch; a normal response without
					// "tag" sends nothing to the handler.
					Message msg = new Message();
					msg.what = CardInfoBlf.CARD_INFO;
					msg.obj = cardlist;
					handler.sendMessage(msg);
				}
			} else {
				String errmessage = jsobj.optString("message", "");
				if (errmessage != null && !"".equals(errmessage)) {
					MyToast.getInstance().showToast(errmessage, context);
				}
				Message msg = new Message();
				msg.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			// Deletions already made above are not undone when a later step throws.
			e.printStackTrace();
			MyToast.getInstance().showToast(context.getString(R.string.server_error),context);
			Message msg = new Message();
			msg.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(msg);
		}
	}



	/**
	 * Turns one tag's items into ordered cards. One item gives a single type 3 card. With 2–4
	 * items the first goes into a pager list, with exactly 5 the first two do, and with 6 or more
	 * the first three do. The rest become type 2 cards except the last, which is type 4, and a
	 * type 1 card holding the pager list is put first. Example: 5 items give [type1(items 0,1),
	 * item2 type2, item3 type2, item4 type4]. An empty list matches no branch and yields one type
	 * 1 card with an empty pager list.
	 */
	public ArrayList<CardEntity> initList(CardTagEntity cardTagEntity,
			ArrayList<InfoListEntity> infolist) {
		ArrayList<CardEntity> tagInfolist=new ArrayList<CardEntity>();
		ArrayList<InfoListEntity> viewpagerInfolist=new ArrayList<InfoListEntity>();

		if(infolist.size()==1) {
			CardEntity cardEntity=new CardEntity();
			cardEntity.setCardTagEntity(cardTagEntity);
			cardEntity.setCardInfoEntity(infolist.get(0));
			cardEntity.setInfotype(3);
			tagInfolist.add(cardEntity);
		}else {
			if(infolist.size()>1 && infolist.size()<=4) {
				for(int i=0;i<infolist.size();i++) {
					if(i==0) {
						viewpagerInfolist.add(infolist.get(0));
					}else {
						CardEntity cardEntity=new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(infolist.get(i));
						if(i==infolist.size()-1) {
							cardEntity.setInfotype(4);
						}else {
							cardEntity.setInfotype(2);
						}
						tagInfolist.add(cardEntity);
					}
				}
			}else if(infolist.size()==5) {

				for(int i=0;i<infolist.size();i++) {
					if(i<=1) {
						viewpagerInfolist.add(infolist.get(i));
					}else {
						CardEntity cardEntity=new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(infolist.get(i));
						if(i==infolist.size()-1) {
							cardEntity.setInfotype(4);
						}else {
							cardEntity.setInfotype(2);
						}
						tagInfolist.add(cardEntity);

					}
				}
			}else if(infolist.size()>=6) {
				for(int i=0;i<infolist.size();i++) {
					if(i<=2) {
						viewpagerInfolist.add(infolist.get(i));
					}else {
						CardEntity cardEntity=new CardEntity();
						cardEntity.setCardTagEntity(cardTagEntity);
						cardEntity.setCardInfoEntity(infolist.get(i));
						if(i==infolist.size()-1) {
							cardEntity.setInfotype(4);
						}else {
							cardEntity.setInfotype(2);
						}
						tagInfolist.add(cardEntity);

					}
				}
			}
			CardEntity cardEntity=new CardEntity();
			cardEntity.setCardTagEntity(cardTagEntity);
			cardEntity.setInfotype(1);
			cardEntity.setInfolist(viewpagerInfolist);
			// Inserting at index 0 keeps the pager card ahead of the single cards built in the
			// loop.
			tagInfolist.add(0, cardEntity);
		}
		return tagInfolist;
	}


}
