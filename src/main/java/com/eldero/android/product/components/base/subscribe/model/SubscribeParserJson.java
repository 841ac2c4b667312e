/*
 * Turns server JSON replies for the subscription feature into local database rows and handler
 * messages. Both list parsers replace a whole table only when the reply has no "modecode", carries
 * a "flag", and FlagBlf.isSame1 reports a difference; they then post a code from SubscribeBlf. A
 * reply that does carry "modecode" only shows its "message" as a toast. The my-subscriptions
 * parser upserts rows by resource id and posts either its success code or REQUEST_FAIL. The add
 * parser just hands back result and message in a Bundle. All of them share the DbUtils and Context
 * given to the constructor.
 */
package com.eldero.android.product.components.base.subscribe.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订阅解析json类
 */
public class SubscribeParserJson {
	
	/**
	 * Database handle that every parser reads and writes through; it is also passed to each
	 * FlagBlf.
	 */
	private DbUtils db;
	private Context context;
	
	public SubscribeParserJson(Context context, DbUtils db){
		this.context = context;
		this.db = db;
	}
	
	/**
	 * 解析分类的json
	 * @param json
	 * @param handler
	 */
	public void parserSubClassify(String json, Handler handler){
		// Built anew on each call from the shared context and database; only its isSame1 result is
		// used here.
		FlagBlf flagsData = new FlagBlf(context, db);
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A non-null "modecode" marks an error reply: the else branch only toasts its message
			// and posts nothing to the handler.
			if(jsonObject.isNull("modecode")){
				if(!jsonObject.isNull("flag")){
					String newflag = jsonObject.getString("flag");
					// The pair "1","8" selects which flag is compared for the classify list; when
					// isSame1 returns true nothing is deleted, saved or posted, so the handler
					// hears only of changed data.
					boolean isSame = flagsData.isSame1("1", "8", newflag);
					if(!isSame){
						// Old rows are deleted before the new ones are parsed, so once saveAll
						// finishes the table holds just the classes of this reply.
						db.deleteAll(SubscribeClassifyEntity.class);
						ArrayList<SubscribeClassifyEntity> list = new ArrayList<SubscribeClassifyEntity>();
						JSONArray jsonArray = jsonObject.optJSONArray("classes");
						for(int i = 0; i < jsonArray.length(); i++){
							// Each element is re-parsed from its string form; missing fields fall
							// back to "" or 0, e.g. {"classid":"3"} gives classname "" and orderid
							// 0.
							JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
							SubscribeClassifyEntity entity = new SubscribeClassifyEntity();
							entity.setClassid(jsonObject2.optString("classid", ""));
							entity.setClassname(jsonObject2.optString("classname", ""));
							entity.setOrderid(jsonObject2.optInt("orderid", 0));
							entity.setClassbgcolor(jsonObject2.optString("classbgcolor", ""));
							list.add(entity);
						}
						db.saveAll(list);
						Message message = new Message();
						message.what = SubscribeBlf.SUBCLASSIFY;
						handler.sendMessage(message);
					}
				}
			}else{
				String msg = jsonObject.optString("message", "");
				if(msg==null || "".equals(msg)){
					return;
				}else{
					MyToast.getInstance().showToast(msg, context);
				}
			}
		} catch (Exception e) {
			// Any parse or database exception is only printed; no message reaches the handler in
			// that case.
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析栏目的json
	 * @param json
	 * @param handler
	 */
	public void parserBookCates(String json, Handler handler) {
		FlagBlf flagsData = new FlagBlf(context, db);
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(jsonObject.isNull("modecode")){
				if(!jsonObject.isNull("flag")){
					String newflag = jsonObject.getString("flag");
					// Same flow as the classify parser, but the pair "1","9" picks the flag for
					// the column list, and SubscribeEntity rows come from the "resource" array.
					boolean isSame = flagsData.isSame1("1", "9", newflag);
					if(!isSame){
						db.deleteAll(SubscribeEntity.class);
						ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
						JSONArray jsonArray = jsonObject.optJSONArray("resource");
						for(int i = 0; i < jsonArray.length(); i++){
							JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
							SubscribeEntity entity = new SubscribeEntity();
							entity.setResourceId(jsonObject2.optString("resourceid", ""));
							entity.setResourceName(jsonObject2.optString("resourcename", ""));
							entity.setCommonType(jsonObject2.optString("commontype", ""));
							entity.setHudongType(jsonObject2.optString("hudongtype", ""));
							entity.setHudongUrl(jsonObject2.optString("hudongurl", ""));
							entity.setResourceType(jsonObject2.optString("resourcetype", ""));
							entity.setCateimgUrl(jsonObject2.optString("cateimgurl", ""));
							entity.setIslogin(jsonObject2.optString("islogin", ""));
							entity.setOrderid(jsonObject2.optInt("orderid", 0));
							entity.setWeibotype(jsonObject2.optString("weibotype", ""));
							entity.setParid(jsonObject2.optString("parid", ""));
							// The reply's "classid" key fills the channel id field, not a field of
							// the same name.
							entity.setChannelid(jsonObject2.optString("classid", ""));
							entity.setBannerid(jsonObject2.optString("bannerid", ""));
							list.add(entity);
						}
						db.saveAll(list);
						Message message = new Message();
						message.what = SubscribeBlf.BOOKCATES;
						handler.sendMessage(message);
					}
				}
			}else{
				String msg = jsonObject.optString("message", "");
				if(msg==null || "".equals(msg)){
					return;
				}else{
					MyToast.getInstance().showToast(msg, context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析我的订阅的json
	 * @param json
	 * @param loginid
	 * @param handler
	 */
	public void parserMycateslist(String json, String loginid,
			Handler handler) {
		try{
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.optString("result", "");
			// Only an exact "success" result counts; a missing result becomes "" and takes the
			// failure branch.
			if("success".equals(result)){
				JSONArray jsonArray = jsonObject.optJSONArray("resource");
				if(jsonArray!=null&&jsonArray.length()>0){
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);
						SubscribeMyEntity entity = new SubscribeMyEntity();
						String resourceid = jsonObject2.optString("resourceid", "");
						String oprtime = jsonObject2.optString("oprtime", "");
						// Rows are matched by resourceid: a new id is inserted, and a known one
						// gets only its oprtime column updated. Ids absent from this reply stay in
						// the table.
						entity = db.findById(SubscribeMyEntity.class, resourceid);
						if(entity==null){
							SubscribeMyEntity entity1 = new SubscribeMyEntity();
							entity1.setResourceId(resourceid);
							entity1.setOprtime(oprtime);
							db.save(entity1);
						}else{
							entity.setOprtime(oprtime);
							db.update(entity, "oprtime");
						}
					}
				}
				// Posted on success even when the resource array is null or empty.
				Message message = new Message();
				message.what = SubscribeBlf.MYCATES_LIST;
				handler.sendMessage(message);
			}else{
				String msg = jsonObject.optString("message", "");
				if(msg==null || "".equals(msg)){
					
				}else{
					MyToast.getInstance().showToast(msg, context);
				}
				// The failure code is posted whether or not a message was toasted, so the caller
				// learns of a failed reply either way.
				Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				handler.sendMessage(message);
			}
		}catch(Exception e){
			e.printStackTrace();
			// A malformed reply or a database error is reported with the same REQUEST_FAIL code as
			// a server-side failure.
			Message message = new Message();
			message.what = BaseConfig.REQUEST_FAIL;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * 解析添加我的订阅的json
	 * @param json
	 * @return
	 */
	public Bundle parserMyaddcates(String json){
		// Returned even when parsing fails; in that case it holds neither key, and getString on it
		// yields null.
		Bundle bundle = new Bundle();
		try{
			JSONObject jsonObject = new JSONObject(json);
			String result = jsonObject.optString("result", "");
			bundle.putString("result", result);
			String message = jsonObject.optString("message", "");
			bundle.putString("message", message);
		}catch(Exception e){
			e.printStackTrace();
		}
		return bundle;
	}

}
