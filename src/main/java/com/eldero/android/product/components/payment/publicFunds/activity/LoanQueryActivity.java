/*
 * Shows the housing provident fund personal loan history for the account and loan id passed in the
 * launching intent. onCreate binds the views and opens a progress dialog, reads the extras, and
 * then initView builds a Handler. That handler goes to PersonLoanService, which sends the first
 * request with an empty history id. When msg.what is 111, the handler appends the static
 * PersonLoanParser.loanlist to loanlist. It fills the amount, deadline, principal and
 * last-repayment header from the first record and rebinds the list. Other codes dismiss the dialog
 * and show a toast. Pull-to-refresh asks for records after the last loaded history id, and they
 * are appended to the same list.
 */
package com.eldero.android.product.components.payment.publicFunds.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.payment.publicFunds.adapter.LoanHistoryAdapter;
import com.eldero.android.product.components.payment.publicFunds.model.PersonLoanParser;
import com.eldero.android.product.components.payment.publicFunds.model.PersonLoanService;
import com.eldero.android.product.components.payment.publicFunds.model.PersonalLoanEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 住房公积金个人贷款历史状态
 *
 */
public class LoanQueryActivity extends BaseActivity {

	private SingleLayoutListView loan_listview;
	private TextView from;
	private TextView loanAmount;
	private TextView loanDeadline;
	private TextView principalamount;
	private TextView lastRepayMonth;
	private String loan_id;
	private String account;
	protected Button back;
	/**
	 * Grows with every page that arrives and is never cleared, so index 0 stays the first record
	 * ever received, and the header reads from that record.
	 */
	private ArrayList<PersonalLoanEntity> loanlist = new ArrayList<PersonalLoanEntity>();
	/**
	 * Reassigned to the parser's static list on each 111 message; it is a reference to that list,
	 * not a copy.
	 */
	private ArrayList<PersonalLoanEntity> loanlist_more = new ArrayList<PersonalLoanEntity>();
	private LoanHistoryAdapter historyAdapter;
	private PersonLoanService loanService;
	private ProgressDialog progressDialog;
	protected RelativeLayout top_layout;
	protected TextView top_text;

	/**
	 * Binding views before initView matters, because the handler writes to those views and
	 * dismisses the dialog. Reading the extras before initView matters, because the first request
	 * needs account and loan_id.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_loan_query);
		findViewById();
		modifyTopLayout();
		ReceiveParams();
		initView();
	}

	public void modifyTopLayout() {
	}

	private Handler handler;

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The records are read from PersonLoanService's parser static field, not from msg,
				// at the moment this message is handled.
				if (msg.what == 111) {// 有个人住房公积金贷款数据
					progressDialog.dismiss();
					loan_listview.onRefreshComplete();
					loanlist_more = PersonLoanParser.loanlist;
					loanlist.addAll(loanlist_more);
					// Tests the accumulated list, so an empty later page keeps what is already
					// shown; the no-data toast appears only when no record has ever arrived.
					if (loanlist.size()!=0) {
						if (!"".equals(loanlist.get(0).getFrom())) {
							from.setText("信息来源:" + loanlist.get(0).getFrom());
						}
						// The amount and principal get the colored number with a 元 suffix, while
						// the deadline and last repayment month are shown as plain strings.
						loanAmount.setText(chageTextColor(loanlist.get(0)
								.getLoanAmount() + "元"));
						loanDeadline.setText(loanlist.get(0).getLoanDeadline());
						principalamount.setText(chageTextColor(loanlist.get(0)
								.getPrincipalamount() + "元"));
						lastRepayMonth.setText(loanlist.get(0)
								.getLastRepayMonth());
						// A fresh adapter over the whole loanlist is set on each result, so the
						// list is rebuilt from all pages so far.
						historyAdapter = new LoanHistoryAdapter(
								LoanQueryActivity.this,
								R.layout.publicfunds_history_item, loanlist);
						loan_listview.setAdapter(historyAdapter);
					} else {
						progressDialog.dismiss();
						Toast.makeText(LoanQueryActivity.this, "未能查询到相关数据",
								Toast.LENGTH_SHORT).show();
					}
					
				} else if (msg.what == 000) {
					progressDialog.dismiss();
					loan_listview.onRefreshComplete();
					Toast.makeText(LoanQueryActivity.this, "网络超时",
							Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.dismiss();
					loan_listview.onRefreshComplete();
					Toast.makeText(LoanQueryActivity.this, "未能查询到相关数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		loanService = new PersonLoanService(handler);
		// The empty history id marks the first page; onRefresh below passes the last record's id.
		loanService.requestLoanInfoTask(account, loan_id, "");
		loan_listview
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (NetStateUtil.NetworkIsAvailable(LoanQueryActivity.this)) {
							// Example: after five records are loaded, the request carries the
							// history id of index 4, and the new rows are appended after it.
							loanService.requestLoanInfoTask(
									account,
									loan_id,
									loanlist.isEmpty() ? "" : loanlist.get(loanlist.size() - 1)
											.getHistory_id());
						} else {
							loan_listview.onRefreshComplete();
							Toast.makeText(LoanQueryActivity.this,
									getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * A missing extra comes back as null from getStringExtra and is passed on unchanged.
	 */
	private void ReceiveParams() {
		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		loan_id = intent.getStringExtra("loan_id");
	}

	/**
	 * This no-argument overload calls Activity.findViewById(int) for each view, sets up
	 * pull-to-refresh with load-more turned off, and opens the progress dialog.
	 */
	public void findViewById() {
		from = (TextView) findViewById(R.id.source);
		loanAmount = (TextView) findViewById(R.id.loanamount);
		loanDeadline = (TextView) findViewById(R.id.deadline);
		principalamount = (TextView) findViewById(R.id.principal);
		lastRepayMonth = (TextView) findViewById(R.id.lastrepay);
		loan_listview = (SingleLayoutListView) findViewById(R.id.loan_listview);
		back = (Button) findViewById(R.id.back);
		top_layout = (RelativeLayout) findViewById(com.eldero.platform.R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
		loan_listview.setCanLoadMore(false);
		loan_listview.setAutoLoadMore(false);
		loan_listview.setCanRefresh(true);
		loan_listview.setMoveToFirstItemAfterRefresh(false);
		loan_listview.setDoRefreshOnUIChanged(false);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
		// Shown as soon as the views are bound; whichever handler branch runs dismisses it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}

	/**
	 * Colors from index 0 up to, but not including, the last character. For "300000元" that is the
	 * six digits, and the 元 keeps the default color.
	 */
	private SpannableStringBuilder chageTextColor(String ostr) {
		SpannableStringBuilder style = new SpannableStringBuilder(ostr);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")), 0,
				ostr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;

	}
}
