/*
 * Turns the fund-query reply into a PublicFundsEntity or an error pair, publishes either through
 * static fields, and returns true only when an entity was built. The statics are shared by every
 * caller and never cleared here. An error reply therefore leaves the last funds in place, and a
 * success leaves the last errorCode and errorMsg.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Note：公积金信息解析方法
 */
public class PublicFundsParser {
	public static PublicFundsEntity funds = null;
	public static String errorCode;//错误信息代码
	public static String errorMsg;//错误信息
	
	/**
	 * 公积金信息解析
	 */
	public static boolean parseFunds(String result) throws JSONException {
		// The reply "outime" returns false without touching any static field.
		if (!"outime".equals(result)) {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("errorCode")) {
				errorCode = jsonObject.getString("errorCode");
				errorMsg = jsonObject.getString("errorMsg");
				return false;
			} else {
				// A key that is absent or null leaves that entity field unset. The JSON names
				// differ from the setters, e.g. "number" fills setIdentifyId.
				funds = new PublicFundsEntity();
				if (!jsonObject.isNull("from")) {
					funds.setFrom(jsonObject.getString("from"));
				}
				if (!jsonObject.isNull("number")) {
					funds.setIdentifyId(jsonObject.getString("number"));
				}
				if (!jsonObject.isNull("loan")) {
					funds.setLoan_balance(jsonObject.getString("loan"));
				}
				if (!jsonObject.isNull("loanid")) {
					funds.setLoan_id(jsonObject.getString("loanid"));
				}
				if(!jsonObject.isNull("name")){
					funds.setName(jsonObject.getString("name"));
				}
				if (!jsonObject.isNull("accumulation")) {
					funds.setPfa_balance(jsonObject.getString("accumulation"));
				}
				if (!jsonObject.isNull("accumulationid")) {
					funds.setPfa_id(jsonObject.getString("accumulationid"));
				}
				return true;
			}
		}
		return false;
	}
	
}
