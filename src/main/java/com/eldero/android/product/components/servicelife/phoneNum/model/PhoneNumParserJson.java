/*
 * Turns server JSON text into phone-number model objects: a grid array, a list array and a single
 * detail object. Each field is copied only when its key is present and not JSON null, so missing
 * keys leave the entity's defaults. Parse errors are printed instead of thrown, so callers always
 * get a non-null result.
 */
package com.eldero.android.product.components.servicelife.phoneNum.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共咨询电话解析json类
 *
 */
public class PhoneNumParserJson {
	
 /**
  * Elements become entities in array order; if element i is not an object the loop stops there, so
  * a three-element array whose second element is a string yields a list of one.
  */
 public ArrayList<PhoneNumGridEntity> parserGridArray(String json){
	 ArrayList<PhoneNumGridEntity> gridentitylist = new ArrayList<PhoneNumGridEntity>();
	 try {
		JSONArray jsonarray = new JSONArray(json);
		for (int i = 0; i < jsonarray.length(); i++) {
			PhoneNumGridEntity gridentity = new PhoneNumGridEntity();
			JSONObject jsongrid = jsonarray.getJSONObject(i);
			// isNull is true both for an absent key and for an explicit null, so either case skips
			// the setter.
			if(!jsongrid.isNull("itemid"))
			gridentity.setId(jsongrid.getString("itemid"));
			
			if(!jsongrid.isNull("itemname"))
			gridentity.setName(jsongrid.getString("itemname"));
			
			if(!jsongrid.isNull("itemimage"))
			gridentity.setImgurl(jsongrid.getString("itemimage"));
			gridentitylist.add(gridentity);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}	 
	 return gridentitylist;
 }
	
 public ArrayList<PhoneNumListEntity> parserListArray(String json){
	 ArrayList<PhoneNumListEntity> listentitylist = new ArrayList<PhoneNumListEntity>();
	 try {
		JSONArray jsonarray = new JSONArray(json);
		for (int i = 0; i < jsonarray.length(); i++) {
			PhoneNumListEntity listentity = new PhoneNumListEntity();
			JSONObject jsonlist = jsonarray.getJSONObject(i);
			if(!jsonlist.isNull("telephoneid"))
			listentity.setId(jsonlist.getString("telephoneid"));
			
			if(!jsonlist.isNull("telephonename"))
			listentity.setName(jsonlist.getString("telephonename"));
			
			if(!jsonlist.isNull("telephoneimage"))
			listentity.setImgurl(jsonlist.getString("telephoneimage"));
			
			// The number comes from landlinenumber here, while the detail parser reads
			// telephonenumber.
			if(!jsonlist.isNull("landlinenumber"))
			listentity.setNum(jsonlist.getString("landlinenumber"));
			
			listentitylist.add(listentity);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}	 
	 return listentitylist;
 }
 
 /**
  * Expects a single JSON object, not an array; on a parse error it returns the entity with
  * whatever fields were set before the failure.
  */
 public PhoneNumDetailListEntity parserDetailListArray(String json){
	 PhoneNumDetailListEntity detaillistentity = new PhoneNumDetailListEntity();
	 try {
		 JSONObject jsonDetaillist = new JSONObject(json);
		 if(!jsonDetaillist.isNull("telephonename"))
		 detaillistentity.setName(jsonDetaillist.getString("telephonename"));
		 
		 if(!jsonDetaillist.isNull("telephoneimage"))
		 detaillistentity.setImgurl(jsonDetaillist.getString("telephoneimage"));
		 
		 if(!jsonDetaillist.isNull("telephonenumber"))
		 detaillistentity.setNum(jsonDetaillist.getString("telephonenumber"));
		 
		 if(!jsonDetaillist.isNull("telephonedetail"))
		 detaillistentity.setDetail(jsonDetaillist.getString("telephonedetail"));
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 return detaillistentity;
 }


}
