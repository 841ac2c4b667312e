/*
 * Opens ReportDetailActivity the way the report lists do, with a one-item list and position 0 in
 * the intent, and checks what the activity renders into its WebView through loadDataWithBaseURL.
 * The first test waits for the reply and an existing comment to appear, then writes a comment in
 * the dialog and waits for the page to show it. The second test checks that markup in a reply is
 * escaped rather than rendered.
 */
package com.eldero.android.product.components.interaction.report.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportDetailActivityTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void showsTheReportWithReplyAndCommentsAndTakesAComment() throws Exception {
		// Only the id, classify and name are filled in, so the body text checked below is not set
		// here and must come from the server.
		ReportEntity report = new ReportEntity();
		report.setId("1");
		report.setClassify("1");
		report.setName("老王");
		ReportDetailActivity activity = open(report);
		final WebView web = (WebView) activity.findViewById(R.id.fact_content_webview);
		// Waits for both the reply text and an existing comment, because only the last load of the
		// WebView is visible and the two may arrive separately.
		TestSupport.waitFor(() -> page(web).contains("已通知路灯管理处") && page(web).contains("我也发现了"));
		assertTrue(page(web).contains("人民路和解放路路口的路灯坏了"));

		activity.findViewById(R.id.comment_write_linear).performClick();
		EditText edit = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comment_edit);
		edit.setText("路灯已经修好了，谢谢！");
		assertEquals("路灯已经修好了，谢谢！", edit.getText().toString());
		TestSupport.pastDoubleClick();
		// The dialog is looked up again instead of reused, so the click goes to whatever dialog is
		// latest when the comment is submitted.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.submit).performClick();
		TestSupport.waitFor(() -> page(web).contains("路灯已经修好了，谢谢！"));
	}

	@Test
	public void aReplyWithMarkupShowsAsText() throws Exception {
		ReportEntity report = new ReportEntity();
		report.setId("3");
		report.setClassify("2");
		ReportDetailActivity activity = open(report);
		final WebView web = (WebView) activity.findViewById(R.id.fact_content_webview);
		TestSupport.waitFor(() -> page(web).contains("已转公交公司"));
		// The reply's bold tags must appear as escaped entities, so they show as literal
		// characters instead of formatting the page.
		assertTrue(page(web).contains("已转公交公司，&lt;b&gt;本周内&lt;/b&gt;扶正。"));
	}

	/**
	 * Builds the intent with the extras the activity reads: a serializable list under
	 * "revelationList" and an index into it under "position".
	 */
	private static ReportDetailActivity open(ReportEntity report) {
		ArrayList<ReportEntity> reports = new ArrayList<ReportEntity>();
		reports.add(report);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class);
		intent.putExtra("revelationList", reports).putExtra("position", 0);
		return Robolectric.buildActivity(ReportDetailActivity.class, intent).setup().get();
	}

	private static String page(WebView web) {
		// Returns an empty string until the WebView has been loaded once, so waitFor conditions
		// can call contains without a null check.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}
}
