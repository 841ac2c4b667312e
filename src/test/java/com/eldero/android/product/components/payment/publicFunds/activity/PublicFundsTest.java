/*
 * Exercises the housing fund screens against the test server. It covers a search that opens the
 * result screen and then the loan screen, account and loan history lists that add older rows on
 * each pull, refusal of an empty form or an unknown person, and behaviour with the server stopped
 * or the network gone. The server is started once in @BeforeClass and shared, so tests that stop
 * PortalServer start it again in a finally block.
 */
package com.eldero.android.product.components.payment.publicFunds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.TestSupport;
import com.eldero.android.product.components.payment.publicFunds.model.PublicFundsBlf;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PublicFundsTest {

	@BeforeClass
	public static void server() {
		TestSupport.server();
	}

	@Test
	public void searchShowsTheHoldersFundsAndOpensTheLoan() throws Exception {
		// The search only records the start of the result activity, so the test builds that
		// activity itself from the captured intent.
		PublicFundsSearchActivity search = search("3201000218687657", "123456");
		// peek leaves the intent in place for getNextStartedActivity to take below.
		TestSupport.waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
		PublicFundsSearchResult result = Robolectric
				.buildActivity(PublicFundsSearchResult.class, shadowOf(search).getNextStartedActivity()).setup().get();
		assertEquals("信息来源:市住房公积金管理中心提供", text(result, R.id.source));
		assertEquals("张明", text(result, R.id.name));
		assertEquals("账户余额5437.57元", text(result, R.id.zh));
		assertEquals("本金余额282308.49元", text(result, R.id.dk));
		result.findViewById(R.id.loan_layout).performClick();
		Intent loan = shadowOf(result).getNextStartedActivity();
		assertEquals(LoanQueryActivity.class.getName(), loan.getComponent().getClassName());
		// The loan screen receives the loan id from the result screen, the same id the loan
		// history test passes directly.
		assertEquals("54111", loan.getStringExtra("loan_id"));
	}

	@Test
	public void accountHistoryLoadsOlderPagesOnEachPull() throws Exception {
		Intent it = new Intent().putExtra("account", "3201000218687657").putExtra("pfa_id", "324");
		AccountQueryActivity account = Robolectric.buildActivity(AccountQueryActivity.class, it).setup().get();
		SingleLayoutListView list = account.findViewById(R.id.pfa_listview);
		// The first load brings 4 history rows.
		TestSupport.waitFor(() -> rows(list) == 4);
		assertEquals("3201000218687657", text(account, R.id.account));
		assertEquals("5437.57元", text(account, R.id.pfa_balance));
		// Each pull loads an older page: 4 more rows, then only 1, ending the history at 9 rows.
		TestSupport.pull(list);
		TestSupport.waitFor(() -> rows(list) == 8);
		TestSupport.pull(list);
		TestSupport.waitFor(() -> rows(list) == 9);
		// Position 0 is the header, so adapter position 9 is the ninth and last data row, the
		// oldest entry.
		TextView oldest = list.getAdapter().getView(9, null, list).findViewById(R.id.history_date);
		assertEquals("2013-12-23", oldest.getText().toString());
	}

	@Test
	public void loanHistoryShowsTheLoan() throws Exception {
		Intent it = new Intent().putExtra("account", "3201000218687657").putExtra("loan_id", "54111");
		LoanQueryActivity loan = Robolectric.buildActivity(LoanQueryActivity.class, it).setup().get();
		SingleLayoutListView list = loan.findViewById(R.id.loan_listview);
		TestSupport.waitFor(() -> rows(list) == 4);
		assertEquals("300000.00元", text(loan, R.id.loanamount));
		assertEquals("2033-06-30", text(loan, R.id.deadline));
		assertEquals("282308.49元", text(loan, R.id.principal));
		assertEquals("2014-07-20", text(loan, R.id.lastrepay));
		// Position 1 is the first data row, just below the header.
		TextView summary = list.getAdapter().getView(1, null, list).findViewById(R.id.history_business);
		assertEquals("正常还款", summary.getText().toString());
		TestSupport.pull(list);
		// A pull on the loan history adds one older record, going from 4 rows to 5.
		TestSupport.waitFor(() -> rows(list) == 5);
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		// After the pull, the header's label is back to its pull-down-to-refresh text, showing
		// that the refresh state was reset.
		assertEquals("下拉刷新", ((TextView) header.getChildAt(1)).getText().toString());
	}

	@Test
	public void emptyFormIsRefused() throws Exception {
		PublicFundsSearchActivity search = search("", "");
		// The toast is checked right after the click with no wait, and no result screen was
		// started.
		assertEquals("您还有项目未填写，请完成填写", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void unknownPersonFindsNothing() throws Exception {
		PublicFundsSearchActivity search = search("3201000218687657", "000000");
		// An unknown password gets the no-data toast and no result screen.
		TestSupport.waitFor(() -> "未能查询到相关数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void unreachableServerReportsTimeout() throws Exception {
		// Stops the shared server for this test only; the finally block starts it again so later
		// tests still reach it.
		PortalServer.stop();
		try {
			search("3201000218687657", "123456");
			TestSupport.waitFor(() -> "网络超时".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestSupport.server();
		}
	}

	@Test
	public void fundsQueryReportsAnUnreachableServerAsAFailure() throws Exception {
		final List<Integer> codes = new ArrayList<Integer>();
		PortalServer.stop();
		try {
			// Calls the Blf directly to see the message code it sends when the server cannot be
			// reached: a single message with code 0.
			new PublicFundsBlf(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					codes.add(msg.what);
				}
			}).requestFundsInfoTask("3201000218687657", "123456");
			TestSupport.waitFor(() -> !codes.isEmpty());
			assertEquals(Arrays.asList(0), codes);
		} finally {
			TestSupport.server();
		}
	}

	@Test
	public void pullWithoutNetworkKeepsTheList() throws Exception {
		Intent it = new Intent().putExtra("account", "3201000218687657").putExtra("pfa_id", "324");
		AccountQueryActivity account = Robolectric.buildActivity(AccountQueryActivity.class, it).setup().get();
		SingleLayoutListView list = account.findViewById(R.id.pfa_listview);
		TestSupport.waitFor(() -> rows(list) == 4);
		ConnectivityManager cm = (ConnectivityManager) account.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		TestSupport.pull(list);
		// The pull is refused with the bad_net string, checked at once after the pull, and the 4
		// rows stay.
		assertEquals(account.getString(R.string.bad_net), ShadowToast.getTextOfLatestToast());
		assertEquals(4, rows(list));
	}

	private static PublicFundsSearchActivity search(String account, String password) {
		// The fields are filled before the click, so an empty string leaves a field empty for the
		// form check.
		PublicFundsSearchActivity search = TestSupport.startTouched(PublicFundsSearchActivity.class);
		((EditText) search.findViewById(R.id.account)).setText(account);
		((EditText) search.findViewById(R.id.password)).setText(password);
		search.findViewById(R.id.search).performClick();
		return search;
	}

	private static int rows(SingleLayoutListView list) {
		// Counts only data rows; for example, a count of 6 with one header and one footer gives 4.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
