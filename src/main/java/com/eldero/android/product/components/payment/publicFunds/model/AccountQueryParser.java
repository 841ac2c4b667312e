/*
 * Parses an account-history JSON reply into static state that callers read after it returns. A
 * normal reply yields one AccountQueryEntity per usable accountinfo element and returns true. A
 * reply carrying errorCode stores the code and message and returns false, and the timeout marker
 * string returns false without parsing. Malformed input throws JSONException.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人账户查询解析类
 */
public class AccountQueryParser {
	
	/**
	 * 服务端返回的错误代码
	 */
	public static  String errorCode;		//错误代码
	/**
	 * Both error fields are written only on the error branch, so after any other outcome they
	 * still hold the last error stored.
	 */
	public static  String errorMsg;			//错误信息
	/**
	 * 个人账户查询列表信息
	 */
	public static ArrayList<AccountQueryEntity> pfalist;
	
	/**
	  * 解析PFA流水信息
	  * @param str
	 * @throws JSONException 
	  */
	public static boolean parsePFA(String str) throws JSONException{
		// The list is replaced on every call, errors included, so a failed parse leaves it empty.
		pfalist = new ArrayList<AccountQueryEntity>();

		// The literal marker outime counts as no data and skips JSON parsing.
		if(!"outime".equals(str)){
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.isNull("errorCode")) {
					// getJSONArray throws JSONException when accountinfo is missing, which the
					// services report as code 0.
					JSONArray jsonarray = jsonObject.getJSONArray("accountinfo");
					
					for (int i = 0; i < jsonarray.length(); i++) {
						if(jsonarray.get(i)==null || jsonarray.get(i).toString().length()==0){
							continue;
						}
						// Each element is rebuilt from its string form, so an element that is not
						// an object throws.
						JSONObject jsonobj = new JSONObject(jsonarray.get(i).toString());
						
						AccountQueryEntity pfa = new AccountQueryEntity();
						
						if (!jsonobj.isNull("infoid")) {
							pfa.setHistory_id(jsonobj.getString("infoid"));
						}
						if (!jsonobj.isNull("date")) {
							pfa.setHistory_date(jsonobj.getString("date"));
						}
						if (!jsonobj.isNull("business")) {
							pfa.setHistory_business(jsonobj.getString("business"));
						}
						if (!jsonobj.isNull("amount")) {
							pfa.setHistory_amount(jsonobj.getString("amount"));
						}
						if (!jsonobj.isNull("amountcount")) {
							pfa.setHistory_amountcount(jsonobj.getString("amountcount"));
						}

						// Top-level fields are copied into every row: with three elements, all
						// three rows carry the same source, balance and number.
						if (!jsonObject.isNull("from")) {
							pfa.setFrom(jsonObject.getString("from"));
						}
						if (!jsonObject.isNull("countbalance")) {
							pfa.setPFA_balance(jsonObject.getString("countbalance"));
						}
						if (!jsonObject.isNull("number")) {
							pfa.setPFA_number(jsonObject.getString("number"));
						}
						
						pfalist.add(pfa);
					}
					return true;
				}else{
					errorCode = jsonObject.getString("errorCode");
					// getString throws if errorMsg is absent, even when errorCode is present.
					errorMsg = jsonObject.getString("errorMsg");
				}
		}
		return false;
	}
}
