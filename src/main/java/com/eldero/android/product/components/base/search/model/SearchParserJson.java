/*
 * Turns a search reply in JSON into a flat list of InfoListEntity rows. An error reply carrying
 * both modecode and message shows the message as a toast and yields an empty list. Otherwise each
 * element of the resource array holds a resourcetitle array, and every entry in it becomes one
 * row, in order.
 */
package com.eldero.android.product.components.base.search.model;

import android.content.Context;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchParserJson {
	private Context context;
	public SearchParserJson(Context context) {
		super();
		this.context = context;
	}
	
	public ArrayList<InfoListEntity> parserInfo(String jsonback){
		ArrayList<InfoListEntity> list = new ArrayList<InfoListEntity>();
		try {
			JSONObject object = new JSONObject(jsonback);
			// Both keys must be present and non-null for the reply to count as an error; if either
			// is missing, the result list is read instead.
			if(!object.isNull("modecode") && !object.isNull("message")){
				MyToast.getInstance().showToast(object.getString("message"), context);
			}else{
				if(!object.isNull("resource")){
					JSONArray array = object.getJSONArray("resource");
					if(array != null && array.length() >0){
						for (int i = 0; i < array.length(); i++) {
							// Each element is rebuilt from its text, so it may arrive either as an
							// object or as a string containing JSON.
							JSONObject object1 = new JSONObject(array.get(i).toString());
							if(!object1.isNull("resourcetitle")){
								// resourcetitle is read as a string and then parsed, which accepts
								// both a nested array and a string holding array JSON.
								JSONArray array1 = new JSONArray(object1.getString("resourcetitle"));
								if(array1 != null && array1.length() >0){
									for (int j = 0; j < array1.length(); j++) {
										InfoListEntity infoEntity = new InfoListEntity();
										JSONObject object2 = new JSONObject(array1.get(j).toString());
										// Each field is copied only when present and non-null;
										// absent ones keep the entity's defaults.
										if(!object2.isNull("resourceid")){
											infoEntity.setResourceId(object2.getString("resourceid"));
										}
										if(!object2.isNull("resname")){
											infoEntity.setResName(object2.getString("resname"));
										}
										if(!object2.isNull("titleid")){
											infoEntity.setInfoId(object2.getString("titleid"));
										}
										if(!object2.isNull("titletext")){
											infoEntity.setInfotitle(object2.getString("titletext"));
										}
										if(!object2.isNull("titlesubtext")){
											// Removes every space, so "a b c" becomes "abc".
											infoEntity.setTitleSubtext(object2.getString("titlesubtext").replaceAll(" ", ""));
										}
										if(!object2.isNull("time")){
											infoEntity.setTime(object2.getString("time"));
										}
										if(!object2.isNull("source")){
											infoEntity.setSource(object2.getString("source"));
										}
										if(!object2.isNull("orderid")){
											infoEntity.setOrderId(object2.getInt("orderid"));
										}
										if(!object2.isNull("imageurl")){
											String imageurl = object2.getString("imageurl");
											// Switches to the mid-size image, for example
											// pic_source.jpg becomes pic_middle.jpg. The pattern
											// has no regex special characters.
											imageurl = imageurl.replaceAll( "_source", "_middle");
											infoEntity.setImageurl(imageurl);
										}
										if(!object2.isNull("url")){
											infoEntity.setUrl(object2.getString("url"));
										}
										if(!object2.isNull("topid")){
											infoEntity.setTopId(object2.getInt("topid"));
										}
										if(!object2.isNull("poilocation")){
											infoEntity.setPoiLocation(object2.getString("poilocation"));
										}
										if(!object2.isNull("poitype")){
											infoEntity.setPoitype(object2.getString("poitype"));
										}
										if(!object2.isNull("address")){
											infoEntity.setAddress(object2.getString("address"));
										}
										if(!object2.isNull("infotype")){
											infoEntity.setInfoType(object2.getString("infotype"));
										}
										if(!object2.isNull("listtype")){
											infoEntity.setListType(object2.getString("listtype"));
										}
										if(!object2.isNull("ztid")){
											infoEntity.setZtid(object2.getString("ztid"));
										}
										if(!object2.isNull("zname")){
											infoEntity.setZname(object2.getString("zname"));
										}
										list.add(infoEntity);
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Any malformed value stops parsing right here, but rows added before the failure stay
			// in the returned list, so a partial result is possible.
			e.printStackTrace();
		}
		return list;
	}
}
