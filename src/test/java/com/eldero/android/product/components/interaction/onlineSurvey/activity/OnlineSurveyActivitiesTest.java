/*
 * Runs the online survey screens against the local test server: the survey list, the detail page
 * drawn as HTML in a web view, and the result screen with one bar per answer. The tests submit
 * answers by calling the page's JavaScript interface directly, the way the page script would. They
 * then check the drawn bars, including a redraw under a decimal-comma locale, and check that an
 * answered survey opens its results. Rejections are checked both in the app, for an empty
 * submission, and on the server, for an unanswered question.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.interaction.InteractionScreensTest;
import com.eldero.android.product.components.interaction.onlineSurvey.adapter.OnlineSurveyResultAdapter;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyAnswerEntity;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineSurveyActivitiesTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	/** The survey page once its questions have arrived; the interface its script calls. */
	private static OnlineSurveyDetail.WebViewJSInterface openSurvey(OnlineSurveyDetail detail) throws Exception {
		final WebView webView = (WebView) detail.findViewById(R.id.online_detail_webview);
		TestSupport.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
		// The interface is fetched only after the HTML has loaded, under the name "method" the
		// page's script calls.
		return (OnlineSurveyDetail.WebViewJSInterface) shadowOf(webView).getJavascriptInterface("method");
	}

	@Test
	public void submittedAnswersShowInTheResultBarsAndTheListThenOpensTheResult() throws Exception {
		// InteractionScreensTest.open builds the host with the survey list, and the test waits for
		// both seeded surveys.
		WrapFragmentActivity host = InteractionScreensTest.open(3, "", 0, "", "").get();
		ListView surveys = host.findViewById(R.id.online_listview);
		TestSupport.waitFor(() -> InteractionScreensTest.rows(surveys, OnlineSurveyListEntity.class).size() == 2);
		OnlineSurveyListEntity open = InteractionScreensTest.rows(surveys, OnlineSurveyListEntity.class).get(0);
		InteractionScreensTest.tap(surveys, open);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(OnlineSurveyDetail.class.getName(), intent.getComponent().getClassName());
		OnlineSurveyDetail detail = Robolectric.buildActivity(OnlineSurveyDetail.class, intent).setup().get();
		OnlineSurveyDetail.WebViewJSInterface page = openSurvey(detail);
		String html = shadowOf((WebView) detail.findViewById(R.id.online_detail_webview)).getLastLoadDataWithBaseURL().data;
		// The HTML must carry the question text, radio inputs for the first question, checkbox
		// inputs for the second, and the vote count.
		assertTrue(html.contains("您平时上下班主要采用哪种出行方式？") && html.contains("name=\"radio1\"")
				&& html.contains("name=\"chk2\"") && html.contains("10人已投"));

		// what getcheckvalue.js hands over for 地铁 and 增加线路 + 改善站点设施
		page.submitResult("\"answers\":[{\"titleId\":\"1\",\"answerId\":\"2\"},{\"titleId\":\"2\",\"answerId\":\"1,3\"}]");
		// A successful submission closes the detail page and starts the result screen.
		TestSupport.waitFor(() -> detail.isFinishing());
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(OnlineSurveyResult.class.getName(), next.getComponent().getClassName());

		OnlineSurveyResult result = Robolectric.buildActivity(OnlineSurveyResult.class, next).setup().get();
		final ListView listView = (ListView) result.findViewById(R.id.online_result_listview);
		TestSupport.waitFor(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		// The row is drawn without a recycled view first, so the bars are built from scratch.
		View row = listView.getAdapter().getView(0, null, listView);
		ViewGroup bars = (ViewGroup) row.findViewById(R.id.result_linear);
		View second = bars.getChildAt(1);
		// The second bar of the first question is its second answer, titled with its number.
		assertEquals("2、地铁", ((TextView) second.findViewById(R.id.result_title)).getText().toString());
		// 4 of 11 answer sheets
		assertEquals(364, ((ProgressBar) second.findViewById(R.id.online_result_pb)).getProgress());
		// the row drawn again as the list recycles it, and on a phone that writes a decimal comma
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			// Redrawing into the recycled row under a locale that writes 0,364 must still parse to
			// the same progress.
			listView.getAdapter().getView(0, row, listView);
		} finally {
			Locale.setDefault(locale);
		}
		// The recycled row keeps three bars instead of gaining a second set.
		assertEquals(3, bars.getChildCount());
		assertEquals(364, ((ProgressBar) bars.getChildAt(1).findViewById(R.id.online_result_pb)).getProgress());

		// back in the list, the survey answered opens its results, not the form again
		InteractionScreensTest.tap(surveys, open);
		assertEquals(OnlineSurveyResult.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultWithoutATotalShowsEmptyBars() throws Exception {
		OnlineSurveyAnswerEntity answer = new OnlineSurveyAnswerEntity();
		answer.setAnswerTitle("公交");
		answer.setAnswerNum(5);
		OnlineSurveyDetailEntity question = new OnlineSurveyDetailEntity();
		question.getAnswerEntities().add(answer);
		ArrayList<OnlineSurveyDetailEntity> questions = new ArrayList<OnlineSurveyDetailEntity>();
		questions.add(question);
		// The question has no total set, so a count of 5 still draws a bar with progress 0 instead
		// of a share.
		View row = new OnlineSurveyResultAdapter(Robolectric.setupActivity(Activity.class), questions).getView(0, null, null);
		assertEquals(0, ((ProgressBar) row.findViewById(R.id.online_result_pb)).getProgress());
	}

	@Test
	public void surveyWithAQuestionUnansweredIsNotCounted() throws Exception {
		Intent intent = new Intent().putExtra("surveyid", "1002");
		OnlineSurveyDetail detail = Robolectric.buildActivity(OnlineSurveyDetail.class, intent).setup().get();
		OnlineSurveyDetail.WebViewJSInterface page = openSurvey(detail);
		// An empty submission is refused in the app with this toast before anything is sent.
		page.submitResult("");
		assertEquals("请选择", ShadowToast.getTextOfLatestToast());

		// the server holds to the same rule
		page.submitResult("\"answers\":[{\"titleId\":\"1\",\"answerId\":\"1\"}]");
		// Only the first question is answered, so the server refuses and names question 2, and no
		// result screen starts.
		TestSupport.waitFor(() -> "请回答第2题".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
