/*
 * Shows the signed-in user's own reports in a pull-to-refresh list that also loads further pages
 * as the user scrolls. Each page of up to 10 entries is requested through ReportBif, whose reply
 * comes back as a message to the activity's Handler. The refresh and more flags tell that Handler
 * which request a reply answers, so it can replace the list or append to it. Tapping an entry
 * opens ReportDetailActivity, and the tapped position is kept so the list scrolls back to it when
 * the activity resumes.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class ReportMyListActivity extends BaseActivity {

	public static String revelationName;
	private TextView mesg;
	private SingleLayoutListView revelationlistview;
	private ReportListAdapter adapter;
	private Handler handler;
	private ReportBif revelationService;
	/**
	 * Backs the adapter. A refresh reply replaces this list, while a load-more reply appends its
	 * page to it.
	 */
	private ArrayList<ReportEntity> revelationList = new ArrayList<ReportEntity>();
	private ArrayList<ReportEntity> revelationMoreList = new ArrayList<ReportEntity>();
	/**
	 * Paging cursor sent with each request. A value of 0 asks for the first page, and load-more
	 * sets it to the id of the last entry shown.
	 */
	public static int max_id = 0;
	private boolean refresh;
	private boolean more;
	private String lgname;//用户名
	private RelativeLayout linder;
	private RelativeLayout top_rl;
	private Button back_btn;
	private Button top_setting_btn;// 设置按钮
	private TextView top_title;
	/**
	 * Index of the last tapped entry. It is static, so its value is shared across instances;
	 * onCreate resets it to 0 and onResume scrolls back to it.
	 */
	private static int pio;
	private UserBlf userBlf;
	private UserInfoEntity uesrentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_list);
		findViewById();
		initView();
		pio = 0;

	}

	@Override
	public void onResume() {
		super.onResume();
		revelationlistview.setSelection(pio);

	}

	private void findViewById() {
		mesg = (TextView) findViewById(R.id.mesg);
		revelationlistview = (SingleLayoutListView) this.findViewById(R.id.revelation_infolist);
		revelationlistview.setCanLoadMore(true); // 设置支持加载更多
		revelationlistview.setAutoLoadMore(true); // 设置自动加载更多
		revelationlistview.setCanRefresh(true); // 设置支持刷新
		revelationlistview.setMoveToFirstItemAfterRefresh(true); // 刷新完成后，是否自动移动到第一条
		revelationlistview.setDoRefreshOnUIChanged(false);
		revelationlistview.setCacheColorHint(Color.TRANSPARENT);
		linder = (RelativeLayout) findViewById(R.id.bottom_rl);
		top_rl = (RelativeLayout) findViewById(R.id.revelation_top_rl);
		back_btn = (Button) top_rl.findViewById(R.id.top_back_btn);
		top_title = (TextView) top_rl.findViewById(R.id.top_title_txt);
		top_setting_btn =(Button)top_rl.findViewById(R.id.top_setting_btn);
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		top_setting_btn.setVisibility(View.GONE);
		top_title.setText("我的报料");
		linder.setVisibility(View.GONE);
		userBlf = new UserBlf(ReportMyListActivity.this, null);
		// Requests use the user id as the owner key, or BaseConfig.UUID when no user info is
		// stored.
		uesrentity = userBlf.getUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		} else {
			lgname = BaseConfig.UUID;
		}
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {

			public void handleMessage(Message msg) {
				// What 456 is taken as the success reply from ReportBif; any other what value
				// marks the list as failed, closes whichever spinner is running and clears its flag.
				if (msg.what == 456) {
					revelationlistview.setLoadFailed(false);
					if (refresh) {
						revelationlistview.onRefreshComplete();
						// A refresh swaps in the whole reply list. The empty-list message is shown
						// only when the reply is null or empty.
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						if (revelationList != null && revelationList.size() > 0) {
							mesg.setVisibility(View.GONE);
						} else {
							mesg.setVisibility(View.VISIBLE);
						}
						if (this != null)
							showView();
						refresh = false;
						more = false;
					} else if (more) {
						revelationlistview.onLoadMoreComplete();
						// The page is appended by showMoreView rather than here, which also
						// handles an empty page.
						revelationMoreList = (ArrayList<ReportEntity>) msg.obj;
						if (this != null)
							showMoreView();
						more = false;
					} else {
						// With neither flag set, the reply replaces the list but the empty-list
						// message is left as it was.
						revelationList = (ArrayList<ReportEntity>) msg.obj;
						if (this != null)
							showView();
					}
				} else {
					revelationlistview.setLoadFailed(true);
					if (refresh)
						revelationlistview.onRefreshComplete();
					if (more)
						revelationlistview.onLoadMoreComplete();
					refresh = false;
					more = false;
				}
				super.handleMessage(msg);
			}
		};
		revelationService = new ReportBif(ReportMyListActivity.this, handler);
		showFirstView();

		revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {//条目的点击事件监听

		   @Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			   

				Intent intent = new Intent();
				intent.putExtra("revelationList", revelationList);
				// The tapped position is one higher than the entry's index in revelationList, so
				// tapping position 3 opens entry 2.
				intent.putExtra("position", position - 1);
				pio = position - 1;
				// The media paths are passed through BaseConfig's static fields instead of the
				// Intent.
				BaseConfig.videourl = revelationList.get(position - 1).getVideopath();
				BaseConfig.autiourl = revelationList.get(position - 1).getAudiopath();
				intent.putExtra("titles", "我的爆料");
				intent.setClass(ReportMyListActivity.this, ReportDetailActivity.class);
				startActivity(intent);

			}
		});

		revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull-to-refresh restarts paging at the first page.
				max_id = 0;
				refresh = true;
			    // The request is only sent when the list's first visible row is row 0. Otherwise
			    // the flag is cleared and the spinner is closed straight away.
			    if (revelationlistview.getFirstVisiblePosition() == 0) {
					revelationService.GetMySelfFactList("10", max_id, lgname);
				} else {
					refresh = false;
					revelationlistview.onRefreshComplete();
				}
			}
		});

		revelationlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// With no entries there is no last id to page from, so nothing is requested and
				// more stays false.
				if (revelationList.size() == 0)
					return;
				more = true;
				// The last entry's id must be numeric, or parseInt throws. For example, a last id
				// of "57" sends 57 as the cursor for the next page.
				max_id = Integer.parseInt(revelationList.get(revelationList.size() - 1).getId());
				revelationService.GetMySelfFactList("10", max_id, lgname);
			}
		});

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void showFirstView() {
		max_id = 0;
		revelationService.GetMySelfFactList("10", max_id, lgname);
		// Setting refresh makes the first reply go through the refresh branch, which also sets the
		// empty-list message.
		refresh = true;
	}

	private void showView() {
		// Each call builds a new adapter over the current revelationList.
		adapter = new ReportListAdapter(ReportMyListActivity.this, revelationList);
		revelationlistview.setAdapter(adapter);
	}

	private void showMoreView() {
		// A non-empty page is added to the list the adapter already holds, so notifying the
		// adapter redraws the list. An empty page only shows a toast saying there are no more
		// items.
		if (revelationMoreList.size() > 0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		} else if (revelationMoreList.size() == 0) {
			MyToast.getInstance().showToast("没有更多项了", ReportMyListActivity.this);
		}
	}

}
