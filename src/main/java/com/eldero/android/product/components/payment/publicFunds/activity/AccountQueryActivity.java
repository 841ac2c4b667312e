/*
 * Shows the housing provident fund account history for the account and fund id passed in the
 * launching intent. onCreate binds the views and shows a progress dialog, then reads the extras.
 * It then builds a Handler and gives it to AccountQueryService, which starts the first query with
 * an empty history id. The handler switches on msg.what. For 111 it appends the static
 * AccountQueryParser.pfalist to the local list, fills the header from the first record and rebinds
 * the list; any other code shows a toast. Each pull-to-refresh asks for the records after the last
 * loaded history id, so the pages build up in pfalist.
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
import com.eldero.android.product.components.payment.publicFunds.adapter.AccountHistoryAdapter;
import com.eldero.android.product.components.payment.publicFunds.model.AccountQueryEntity;
import com.eldero.android.product.components.payment.publicFunds.model.AccountQueryParser;
import com.eldero.android.product.components.payment.publicFunds.model.AccountQueryService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 住房公积金账户历史状态查询 查询各个阶段帐户的当前状态
 * 
 */
public class AccountQueryActivity extends BaseActivity {

	private SingleLayoutListView pfa_listview;
	private TextView from;
	private TextView accounts;
	private TextView pfa_balances;
	private String pfa_id;
	private String account;
	private Button back;
	/**
	 * Holds every page received so far and is never cleared, so each result grows it and the
	 * header always shows the first record ever loaded.
	 */
	private ArrayList<AccountQueryEntity> pfalist = new ArrayList<AccountQueryEntity>();// 存放历史信息
	/**
	 * On each 111 message this is reassigned to the parser's static list rather than copied, so it
	 * only points at the latest page.
	 */
	private ArrayList<AccountQueryEntity> pfalist_more = new ArrayList<AccountQueryEntity>();// 接收异步线程传过来的数据
	private AccountHistoryAdapter historyAdapter;
	private AccountQueryService pfaservice;
	private ProgressDialog progressDialog;
	protected RelativeLayout top_layout;
	protected TextView top_text;

	/**
	 * Views, the dialog and the extras must all be ready before initView runs, because initView
	 * sends the request with account and pfa_id, and its handler uses the views and the dialog.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_account_query);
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
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// The data does not come from msg but from the parser's static field, so that
				// field is read at the moment this message arrives.
				if (msg.what == 111) {// 有个人住房公积金帐户数据
					progressDialog.dismiss();
					pfa_listview.onRefreshComplete();
					pfalist_more = AccountQueryParser.pfalist;
					pfalist.addAll(pfalist_more);
					// The check is on the combined list, so a later page with no records leaves
					// the earlier rows in place; the toast appears only when nothing has been
					// loaded at all.
					if (pfalist.size()!=0) {
						if (!"".equals(pfalist.get(0).getFrom())) {
							from.setText("信息来源:" + pfalist.get(0).getFrom());
						}
						accounts.setText(pfalist.get(0).getPFA_number());
						pfa_balances.setText(chageTextColor(pfalist.get(0)
								.getPFA_balance() + "元"));
						// A new adapter is created on each result rather than the old one being
						// notified, so the list is redrawn from the whole accumulated pfalist.
						historyAdapter = new AccountHistoryAdapter(
								AccountQueryActivity.this,
								R.layout.publicfunds_history_item, pfalist);
						pfa_listview.setAdapter(historyAdapter);
					} else {
						progressDialog.dismiss();
						Toast.makeText(AccountQueryActivity.this,
								"未能查询到相关数据", Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 000) {
					progressDialog.dismiss();
					pfa_listview.onRefreshComplete();
					Toast.makeText(AccountQueryActivity.this, "网络超时",
							Toast.LENGTH_SHORT).show();
				} else {
					progressDialog.dismiss();
					pfa_listview.onRefreshComplete();
					Toast.makeText(AccountQueryActivity.this,
							"未能查询到相关数据", Toast.LENGTH_SHORT).show();
				}
			}
		};
		pfaservice = new AccountQueryService(handler);
		// The first request sends an empty history id; refreshes below send the id of the last
		// loaded record instead.
		pfaservice.requestPFAInfoTask(account, pfa_id, "");
		pfa_listview
				.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (NetStateUtil.NetworkIsAvailable(AccountQueryActivity.this)) {
							// Example: with three records loaded, the request carries the history
							// id of index 2, and the returned rows are appended after it.
							pfaservice.requestPFAInfoTask(account, pfa_id,
									pfalist.isEmpty() ? "" : pfalist.get(pfalist.size() - 1)
											.getHistory_id());
						} else {
							pfa_listview.onRefreshComplete();
							Toast.makeText(AccountQueryActivity.this,
									getString(R.string.bad_net),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * getStringExtra returns null for an extra that is missing, and that null is then passed to
	 * the request.
	 */
	private void ReceiveParams() {
		Intent intent = getIntent();
		account = intent.getStringExtra("account");
		pfa_id = intent.getStringExtra("pfa_id");
	}

	/**
	 * This overload takes no arguments, so the calls inside it resolve to
	 * Activity.findViewById(int).
	 */
	public void findViewById() {
		from = (TextView) findViewById(R.id.source);
		accounts = (TextView) findViewById(R.id.account);
		pfa_balances = (TextView) findViewById(R.id.pfa_balance);
		pfa_listview = (SingleLayoutListView) findViewById(R.id.pfa_listview);
		back = (Button) findViewById(R.id.back);
		top_layout = (RelativeLayout) findViewById(com.eldero.platform.R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
		pfa_listview.setCanLoadMore(false);
		pfa_listview.setAutoLoadMore(false);
		pfa_listview.setCanRefresh(true);
		pfa_listview.setMoveToFirstItemAfterRefresh(false);
		pfa_listview.setDoRefreshOnUIChanged(false);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
		// The dialog is shown before any request starts, and every branch of the handler dismisses
		// it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}
	
	/**
	 * Colors every character except the last one. For "1200.50元" the span runs from 0 to length
	 * minus one, so the digits are orange and the trailing 元 keeps the default color.
	 */
	private SpannableStringBuilder chageTextColor(String ostr) {
		SpannableStringBuilder style = new SpannableStringBuilder(ostr);
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")), 0,
				ostr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
}
