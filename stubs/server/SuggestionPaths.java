// Part of the replacement server (see PortalServer): suggestions (topics open for suggestions, a
// topic's detail, the suggestions given and committing one) and online surveys (list, questions,
// submitting answers and the result counts), answered from the seed stubs/server/suggestion.json.
// Committed suggestions and submitted answers are kept while the server runs.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuggestionPaths {

	/** Committed suggestions by topic id, newest first. */
	private static final Map<String, List<JSONObject>> opinions = new HashMap<String, List<JSONObject>>();
	/** Votes on top of the seed: "surveyID/titleId" counts answer sheets, "surveyID/titleId/answerId" choices. */
	private static final Map<String, Integer> votes = new HashMap<String, Integer>();

	static void register(PortalServer s) {
		s.on("/Interface/YJZJ/OpinionTopic.jsp", SuggestionPaths::topics);
		s.on("/Interface/YJZJ/OpinionDetail.jsp", SuggestionPaths::topicDetail);
		s.on("/Interface/YJZJ/OpinionList.jsp", SuggestionPaths::opinionList);
		s.on("/Interface/YJZJ/OpinionSubmit.jsp", SuggestionPaths::submitOpinion);
		s.on("/Interface/WSDC/OnlineSurveyList.jsp", SuggestionPaths::surveys);
		s.on("/Interface/WSDC/OnlineSurveyDetail.jsp", SuggestionPaths::surveyQuestions);
		s.on("/Interface/WSDC/OnlineSurveyResult.jsp", SuggestionPaths::surveyQuestions);
		s.on("/Interface/WSDC/OnlineSurveySubmit.jsp", SuggestionPaths::submitSurvey);
	}

	/** {"key","info":[{"solicitationID","titleStr","startTime","endTime","state","orderid","topid","time"}]} */
	private static String topics(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("suggestion");
		return page(seed, seed.getJSONArray("topics"), r, "solicitationID", "titleStr", "startTime", "endTime",
				"state", "orderid", "topid", "time");
	}

	/** {"title","time","levydept","material","content"} of the topic asked; 404 for an unknown one. */
	private static String topicDetail(Request r) throws Exception {
		JSONObject topic = find(PortalServer.seed("suggestion").getJSONArray("topics"), "solicitationID",
				r.param("solicitationid"));
		if (topic == null) {
			return null;
		}
		return new JSONObject().put("title", topic.getString("titleStr"))
				.put("time", topic.getString("startTime") + " -- " + topic.getString("endTime"))
				.put("levydept", topic.getString("levydept")).put("material", topic.getString("material"))
				.put("content", topic.getString("content")).toString();
	}

	/** {"key","info":[{"titleName","opinionTime","personName","orderid","topid","time"}]}, newest first. */
	private static String opinionList(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("suggestion");
		return page(seed, opinionsOf(seed, r.param("solicitationid")), r, "titleName", "opinionTime",
				"personName", "orderid", "topid", "time");
	}

	/** {"result","message"}: kept for its topic when the topic is open for suggestions. */
	private static synchronized String submitOpinion(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("suggestion");
		String id = r.param("solicitationId");
		JSONObject topic = find(seed.getJSONArray("topics"), "solicitationID", id);
		if (topic == null) {
			return answer("fail", "意见征集不存在");
		}
		if (!"1".equals(topic.getString("state"))) {
			return answer("fail", "意见征集已结束");
		}
		JSONArray given = opinionsOf(seed, id);
		int orderid = given.length() == 0 ? 1 : given.getJSONObject(0).getInt("orderid") + 1;
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		JSONObject opinion = new JSONObject().put("orderid", String.valueOf(orderid)).put("topid", "")
				.put("time", today).put("opinionTime", today).put("titleName", r.param("titleName"))
				.put("personName", r.param("personName")).put("email", r.param("email"))
				.put("content", r.param("content"));
		if (!opinions.containsKey(id)) {
			opinions.put(id, new ArrayList<JSONObject>());
		}
		opinions.get(id).add(0, opinion);
		return answer("success", "提交成功");
	}

	/** {"key","info":[{"surveyID","titleStr","startTime","endTime","surveyState","orderid","topid","time"}]} */
	private static String surveys(Request r) throws Exception {
		JSONObject seed = PortalServer.seed("suggestion");
		return page(seed, seed.getJSONArray("surveys"), r, "surveyID", "titleStr", "startTime", "endTime",
				"surveyState", "orderid", "topid", "time");
	}

	/**
	 * [{"titieId","titieName","total","type","answerArray":[{"answerId","answerTitle","answerNum"}]}] of
	 * the survey asked, with the answers submitted so far; 404 for an unknown survey.
	 */
	private static synchronized String surveyQuestions(Request r) throws Exception {
		JSONObject survey = find(PortalServer.seed("suggestion").getJSONArray("surveys"), "surveyID",
				r.param("surveyid"));
		if (survey == null) {
			return null;
		}
		JSONArray questions = survey.getJSONArray("questions");
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			String key = survey.getString("surveyID") + "/" + q.getString("titieId");
			q.put("total", q.getInt("total") + count(key));
			JSONArray answers = q.getJSONArray("answerArray");
			for (int j = 0; j < answers.length(); j++) {
				JSONObject a = answers.getJSONObject(j);
				a.put("answerNum", a.getInt("answerNum") + count(key + "/" + a.getString("answerId")));
			}
		}
		return questions.toString();
	}

	/**
	 * Posted result {"surveyID","answers":[{"titleId","answerId":"1,3"}]}: every question answered
	 * with its own answer ids (one for a single choice) while the survey is open, then counted.
	 */
	private static synchronized String submitSurvey(Request r) throws Exception {
		JSONObject result = new JSONObject(r.param("result"));
		JSONObject survey = find(PortalServer.seed("suggestion").getJSONArray("surveys"), "surveyID",
				result.optString("surveyID"));
		if (survey == null) {
			return answer("fail", "调查不存在");
		}
		if (!"1".equals(survey.getString("surveyState"))) {
			return answer("fail", "调查已结束");
		}
		JSONArray questions = survey.getJSONArray("questions");
		JSONArray given = result.optJSONArray("answers");
		List<String> chosen = new ArrayList<String>();
		for (int i = 0; i < questions.length(); i++) {
			JSONObject q = questions.getJSONObject(i);
			JSONObject a = given == null ? null : find(given, "titleId", q.getString("titieId"));
			String[] ids = a == null ? new String[0] : a.getString("answerId").split(",");
			if (ids.length == 0 || ids[0].isEmpty() || ("1".equals(q.getString("type")) && ids.length > 1)) {
				return answer("fail", "请回答第" + (i + 1) + "题");
			}
			String key = survey.getString("surveyID") + "/" + q.getString("titieId");
			chosen.add(key);
			for (String id : ids) {
				if (find(q.getJSONArray("answerArray"), "answerId", id) == null) {
					return answer("fail", "第" + (i + 1) + "题没有这个选项");
				}
				chosen.add(key + "/" + id);
			}
		}
		for (String key : chosen) {
			votes.put(key, count(key) + 1);
		}
		return answer("success", "提交成功");
	}

	/** The topic's committed suggestions, then the seed's; newest first. */
	private static JSONArray opinionsOf(JSONObject seed, String id) throws Exception {
		JSONArray all = new JSONArray();
		if (opinions.containsKey(id)) {
			for (JSONObject o : opinions.get(id)) {
				all.put(o);
			}
		}
		JSONArray seeded = seed.getJSONObject("opinions").optJSONArray(String.valueOf(id));
		for (int i = 0; seeded != null && i < seeded.length(); i++) {
			all.put(seeded.get(i));
		}
		return all;
	}

	/**
	 * One page of a list kept newest first (orderid falling): from the start for type 1, after the
	 * item of the orderid sent for type 2 (more); "page" is the page size the app sends.
	 */
	private static String page(JSONObject seed, JSONArray items, Request r, String... fields) throws Exception {
		String after = r.param("orderid");
		boolean more = "2".equals(r.param("type")) && after != null && !after.isEmpty();
		int size = Integer.parseInt(r.param("page"));
		JSONArray info = new JSONArray();
		for (int i = 0; i < items.length() && info.length() < size; i++) {
			JSONObject item = items.getJSONObject(i);
			if (more && item.getInt("orderid") >= Integer.parseInt(after)) {
				continue;
			}
			JSONObject row = new JSONObject();
			for (String field : fields) {
				row.put(field, item.get(field));
			}
			info.put(row);
		}
		return new JSONObject().put("key", seed.getString("key")).put("info", info).toString();
	}

	private static JSONObject find(JSONArray items, String field, String value) throws Exception {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).optString(field).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static int count(String key) {
		return votes.containsKey(key) ? votes.get(key) : 0;
	}

	private static String answer(String result, String message) throws Exception {
		return new JSONObject().put("result", result).put("message", message).toString();
	}
}
