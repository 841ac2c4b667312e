// Part of the replacement server (see PortalServer): the housing-fund search, its account and loan
// histories (one page older than maxid per answer) and the social-security query, answered from the
// seed stubs/server/payment.json by the account and password or record id the app sends.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentPaths {

	/** History rows per answer. */
	private static final int PAGE = 4;

	static void register(PortalServer s) {
		s.on("/Interface/GJJCX/GJJCX.jsp", PaymentPaths::funds);
		s.on("/Interface/GJJCX/GJJZH.jsp", PaymentPaths::account);
		s.on("/Interface/GJJCX/GJJDKZH.jsp", PaymentPaths::loan);
		s.on("/Interface/SBCX/SBCX.jsp", PaymentPaths::shebao);
	}

	/** {from,name,number,accumulation,accumulationid,loan,loanid} of the account holder. */
	private static String funds(Request r) throws Exception {
		JSONObject p = find("funds", "account", r.param("account"), "password", r.param("password"));
		if (p == null) {
			return notFound();
		}
		return pick(p, "from", "name", "number", "accumulation", "accumulationid", "loan", "loanid").toString();
	}

	/** {from,countbalance,number,accountinfo:[{infoid,date,business,amount,amountcount}]} */
	private static String account(Request r) throws Exception {
		JSONObject p = find("funds", "account", r.param("account"), "accumulationid", r.param("accumulationid"));
		if (p == null) {
			return notFound();
		}
		return pick(p, "from").put("countbalance", p.getString("accumulation")).put("number", p.getString("account"))
				.put("accountinfo", page(p.getJSONArray("accountinfo"), r.param("maxid"))).toString();
	}

	/** {from,loanamount,stopdate,principal,recentdate,accountinfo:[{infoid,date,subtext,nper,amountcount}]} */
	private static String loan(Request r) throws Exception {
		JSONObject p = find("funds", "account", r.param("account"), "loanid", r.param("loanid"));
		if (p == null || !p.has("loaninfo")) {
			return notFound();
		}
		JSONObject info = p.getJSONObject("loaninfo");
		return pick(info, "loanamount", "stopdate", "recentdate").put("from", p.getString("from"))
				.put("principal", p.getString("loan"))
				.put("accountinfo", page(info.getJSONArray("accountinfo"), r.param("maxid"))).toString();
	}

	/** {from,name,labornumber,number,unit,state,month,endowment,medical,unemployment,injury,birth} */
	private static String shebao(Request r) throws Exception {
		JSONObject p = find("shebao", "labornumber", r.param("account"), "password", r.param("password"));
		if (p == null) {
			return notFound();
		}
		return pick(p, "from", "name", "labornumber", "number", "unit", "state", "month", "endowment", "medical",
				"unemployment", "injury", "birth").toString();
	}

	/** The seed record whose two fields hold the two values sent, or null. */
	private static JSONObject find(String list, String k1, String v1, String k2, String v2) throws Exception {
		JSONArray records = PortalServer.seed("payment").getJSONArray(list);
		for (int i = 0; i < records.length(); i++) {
			JSONObject o = records.getJSONObject(i);
			if (o.getString(k1).equals(v1) && o.getString(k2).equals(v2)) {
				return o;
			}
		}
		return null;
	}

	/** The rows (newest first) older than maxid, at most PAGE of them; all from the newest when maxid is empty. */
	private static JSONArray page(JSONArray rows, String maxid) throws Exception {
		JSONArray page = new JSONArray();
		for (int i = 0; i < rows.length() && page.length() < PAGE; i++) {
			JSONObject row = rows.getJSONObject(i);
			if (maxid == null || maxid.isEmpty() || row.getInt("infoid") < Integer.parseInt(maxid)) {
				page.put(row);
			}
		}
		return page;
	}

	private static JSONObject pick(JSONObject from, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			o.put(k, from.get(k));
		}
		return o;
	}

	private static String notFound() throws Exception {
		return new JSONObject().put("errorCode", "1").put("errorMsg", "未查询到相关信息").toString();
	}
}
