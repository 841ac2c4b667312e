/*
 * Parses a loan-history JSON reply into static state for callers to read after it returns. Each
 * usable accountinfo element becomes a PersonalLoanEntity with its date, summary, period and
 * balance, and the reply's top-level source, loan amount, stop date, principal and recent date are
 * copied onto every row. It returns true for a normal reply, false after storing errorCode and
 * errorMsg, and false for the timeout marker; malformed JSON throws.
 */
package com.eldero.android.product.components.payment.publicFunds.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人贷款查询解析类
 */
public class PersonLoanParser {
	
	/**
	 * 服务端返回的错误代码
	 */
	public static  String errorCode;		//错误代码
	/**
	 * Written only on the error branch, so they keep the last stored error across later calls.
	 */
	public static  String errorMsg;			//错误信息
	/**
	 * 个人贷款查询列表信息
	 */
	public static ArrayList<PersonalLoanEntity> loanlist;

	/**
	  * 解析Loan流水信息
	 * @throws JSONException 
	  */
	public static boolean parseLoan(String str) throws JSONException{
		
		// Reset on every call, so any outcome other than true leaves an empty list.
		loanlist = new ArrayList<PersonalLoanEntity>();

		// The outime marker returns false without touching the error fields.
		if(!"outime".equals(str)){
				JSONObject jsonObject = new JSONObject(str);
				if (jsonObject.isNull("errorCode")) {
					// The loan reply uses the same accountinfo key as the account reply.
					JSONArray jsonarray = jsonObject.getJSONArray("accountinfo");
					
					for (int i = 0; i < jsonarray.length(); i++) {
						if(jsonarray.get(i)==null || jsonarray.get(i).toString().length()==0){
							continue;
						}
						// Re-parsing from the string form throws JSONException for an element that
						// is not an object.
						JSONObject jsonobj = new JSONObject(jsonarray.get(i).toString());
						
						PersonalLoanEntity loan = new PersonalLoanEntity();
						
						if (!jsonobj.isNull("infoid")) {
							loan.setHistory_id(jsonobj.getString("infoid"));
						}
						if (!jsonobj.isNull("date")) {
							loan.setHistory_date(jsonobj.getString("date"));
						}
						// Loan keys differ from the account ones: subtext maps to the summary and
						// nper to the period.
						if (!jsonobj.isNull("subtext")) {
							loan.setHistory_summary(jsonobj.getString("subtext"));
						}
						if (!jsonobj.isNull("nper")) {
							loan.setHistory_period(jsonobj.getString("nper"));
						}
						if (!jsonobj.isNull("amountcount")) {
							loan.setHistory_amountcount(jsonobj.getString("amountcount"));
						}
						
						// These top-level values repeat on each row, so a reply with two elements
						// gives two rows with identical source, loan amount and stop date.
						if (!jsonObject.isNull("from")) {
							loan.setFrom(jsonObject.getString("from"));
						}
						if (!jsonObject.isNull("loanamount")) {
							loan.setLoanAmount(jsonObject.getString("loanamount"));
						}
						if (!jsonObject.isNull("stopdate")) {
							loan.setLoanDeadline(jsonObject.getString("stopdate"));
						}
						if (!jsonObject.isNull("principal")) {
							loan.setPrincipalamount(jsonObject.getString("principal"));
						}
						if (!jsonObject.isNull("recentdate")) {
							loan.setLastRepayMonth(jsonObject.getString("recentdate"));
						}
						loanlist.add(loan);
					}
					return true;
				}else{
					errorCode = jsonObject.getString("errorCode");
					// Throws if errorMsg is missing.
					errorMsg = jsonObject.getString("errorMsg");
				}
		}
		return false;
	}
}
