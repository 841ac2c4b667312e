/*
 * Lists the user's own subscriptions in a pull-to-refresh list, where an entry can be opened,
 * pinned or unpinned, or sent in an add/cancel request. A Handler passed to SubscribeBlf receives
 * request results: a my-list result re-reads the list, a failure only ends the refresh, and an
 * add/cancel result closes the dialog. A long press stores the entry in poi and entity, and the
 * dialog built by showDialog then acts on them. queryData always replaces list, and isShowNoData
 * has to run after it so the no-data view matches that list.
 */
package com.eldero.android.product.components.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.subscribe.adapter.SubscribeMyListAdapter;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

@ContentView(R.layout.subscribe_my_infolist)
public class SubscribeMyListActivity extends BaseActivity {

	@ViewInject(R.id.my_subscribe_info_list)
	public SingleLayoutListView listview;
	@ViewInject(R.id.my_subscribe_progressbar)
	private ProgressBar progressBar;
	@ViewInject(R.id.top_back_btn)
	public Button back;
	@ViewInject(R.id.top_subscribe_btn)
	public Button top_subscribeBtn;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.my_subscribe_add)
	public TextView mysubscribeadd_text;
	@ViewInject(R.id.nodata_layout)
	private LinearLayout nodatalayout;

	protected Handler handler;
	private SubscribeMyListAdapter adapter;
	protected SubscribeBlf subscribeService;

	private AlertDialog dlg;
	/**
	 * Static flag checked in onResume; while it is false, a resume leaves the list as it is, and
	 * that includes the handler's direct onResume call.
	 */
	public static boolean isNeedRefresh = false;
	/**
	 * List index of the entry last long-pressed, already shifted by one from the row position;
	 * passed on to requestMyaddcates.
	 */
	private int poi = 0;
	public String loginid = "";

	// 数据结构
	private ArrayList<SubscribeEntity> list = new ArrayList<SubscribeEntity>();
	/**
	 * Entry last long-pressed; the dialog's title, its pin label and both button actions read it.
	 */
	private SubscribeEntity entity = new SubscribeEntity();

	@Override
	protected void onResume() {
		super.onResume();
		// Clears the flag after refreshing, so later resumes skip the re-read until it is set true
		// again.
		if (isNeedRefresh) {
			this.queryData();
			this.isShowNoData();
			isNeedRefresh = false;
		}
	}

	@Override
	public void prepareParams() {
		loginid = this.getIntent().getStringExtra("loginid");
		if (loginid == null) {
			loginid = "";
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);

		top_subscribeBtn.setVisibility(View.VISIBLE);
		top_text.setText(R.string.subscribe_my_title);
		progressBar.setVisibility(View.VISIBLE);

		// spec 是否需要更多展示
		listview.setCanLoadMore(false);
		// spec 是否需要更多自动加载
		listview.setAutoLoadMore(false);
		// spec 是否需要刷新
		listview.setCanRefresh(true);
		// spec 刷新时
		listview.setMoveToFirstItemAfterRefresh(true);
		// spec 表示在刷新时是否要更新listview ui
		listview.setDoRefreshOnUIChanged(false);

		// 监听
		listview.setOnRefreshListener(onRefreshListener);
		listview.setOnItemClickListener(subItemClickListener);
		listview.setOnItemLongClickListener(subItemLongClickListener);
		super.initWidget();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		// MYCATES_LIST and REQUEST_FAIL both end the pull-to-refresh animation and reveal the
		// list, but only MYCATES_LIST re-reads the data, so after a failure the list last shown
		// stays. Messages with any other what value are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 我的订阅刷新后
				if (msg.what == SubscribeBlf.MYCATES_LIST) {
					// 我的订阅刷新后需要告诉列表刷新完毕
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					queryData();
					isShowNoData();
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					// 我的订阅刷新后需要告诉列表刷新完毕
					listview.onRefreshComplete();
					progressBar.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					isShowNoData();
				} else if (msg.what == SubscribeBlf.MY_ADDORCANCLE_CATES) {
					// Closes the dialog from the most recent long press, whose progress bar showed
					// while the request ran.
					dlg.dismiss();
					// 更新UI
					onResume();
				}
			}
		};

		// 构造方法
		subscribeService = new SubscribeBlf(this, handler);

		adapter = new SubscribeMyListAdapter(this, list);
		listview.setAdapter(adapter);
		// 查询
		queryData();
		// 请求栏目数据
		requestData();
		super.initData();
	}

	/**
	 * 查询数据
	 */
	public void queryData() {
		// Hides the progress bar only when entries exist; an empty list leaves it showing until a
		// handler message arrives.
		list = subscribeService.getMycateslist();
		if (list != null && list.size() > 0) {
			progressBar.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
		}
		adapter.notifyChanged(list);

	}

	/**
	 * 判断是否显示无数据页面
	 */
	public void isShowNoData() {
		// A null list counts as empty, so the no-data layout is shown.
		if (list != null && list.size() > 0) {
			nodatalayout.setVisibility(View.GONE);
		} else {
			nodatalayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求数据,包括我的和订阅的
	 * */
	public void requestData() {
		// A pull-to-refresh later repeats only the third of these requests.
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
		subscribeService.requestMyCateslist(loginid);
	}

	/**
	 * 监听 我的订阅
	 * */
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {

		@Override
		public void onRefresh() {
			subscribeService.requestMyCateslist(loginid);
		}
	};

	/**
	 * 我的订阅条目点击
	 * */
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Subtracts one because position counts a leading non-data row in this list; e.g.
			// tapping the first subscription arrives as position 1 and reads list index 0.
			SubscribeEntity entity = list.get(position - 1);
			ColumnEntity columnrntity = new ColumnEntity();
			columnrntity.setResourceId(entity.getResourceId());
			columnrntity.setResourceName(entity.getResourceName());
			columnrntity.setResourceType(entity.getResourceType());
			columnrntity.setCommonType(entity.getCommonType());
			columnrntity.setHudongType(entity.getHudongType());
			columnrntity.setHudongUrl(entity.getHudongUrl());
			columnrntity.setIslogin(entity.getIslogin());
			columnrntity.setBannerid(entity.getBannerid());
			columnrntity.setWeibotype(entity.getWeibotype());
			Intent intent = new Intent(SubscribeMyListActivity.this,
					WrapFragmentActivity.class);
			intent.putExtra("from", "classify");
			intent.putExtra("classifyEntity", columnrntity);
			startActivity(intent);
		}
	};

	/**
	 * 我的订阅条目长按
	 * */
	public AdapterView.OnItemLongClickListener subItemLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			poi = position - 1;
			entity = list.get(poi);
			showDialog();
			// Returning true consumes the long press, so the item click listener does not also
			// open the entry.
			return true;
		}
	};

	/**
	 * 返回
	 * */
	@OnClick(R.id.top_back_btn)
	public void backClick(View v) {
		onBackPressed();
	}

	/**
	 * 订阅
	 * */
	@OnClick({ R.id.my_subscribe_add, R.id.top_subscribe_btn })
	public void subClick(View v) {
		Intent intent = new Intent(SubscribeMyListActivity.this,
				SubscribeListActivity.class);
		intent.putExtra("loginid", loginid);
		showActivity(SubscribeMyListActivity.this, intent);
	}

	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// The dialog is shown first, and only then is the custom layout set on its window and its
		// gravity and size adjusted.
		dlg.show();
		window.setContentView(R.layout.subscribe_dialog);
		window.setGravity(Gravity.CENTER);
		// 清除FLAG_ALT_FOCUSABLE_IM
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		final WindowManager m = getWindowManager();
		final DisplayMetrics metrics = new DisplayMetrics();
		m.getDefaultDisplay().getMetrics(metrics);
		android.view.WindowManager.LayoutParams p = window.getAttributes();
		// Width is 80% of the screen, truncated to an int; e.g. a screen 1080 pixels wide gives a
		// dialog 864 pixels wide.
		p.width = (int) (metrics.widthPixels * 0.8);
		window.setAttributes(p);
		TextView titleName = (TextView) window.findViewById(R.id.dialog_title);
		TextView stick = (TextView) window.findViewById(R.id.dialog_stick);
		TextView cancle = (TextView) window.findViewById(R.id.dialog_cancle);
		final ProgressBar progress = (ProgressBar) window
				.findViewById(R.id.dialog_progressbar);

		titleName.setText(entity.getResourceName());
		// A non-zero topid means the entry is pinned, so the button offers to unpin; zero offers
		// to pin.
		if (entity.getTopid() != 0) {
			stick.setText(R.string.subscribe_top_cancle);
		} else {
			stick.setText(R.string.subscribe_top);
		}

		stick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (entity.getTopid() != 0) {
					subscribeService.updateTopid(entity.getResourceId(), 0);
				} else {
					// 查询出最大的置顶id
					int maxtopid = subscribeService.getMaxTopid();
					subscribeService.updateTopid(entity.getResourceId(),
							maxtopid + 1);
				}
				// Re-reads the list at once so the new pin state shows without waiting for a
				// handler message.
				queryData();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops outside touches from closing the dialog while the request runs, so it
				// stays up until the handler's MY_ADDORCANCLE_CATES branch dismisses it.
				dlg.setCanceledOnTouchOutside(false);
				progress.setVisibility(View.VISIBLE);
				subscribeService.requestMyaddcates(entity.getResourceId(),
						loginid, 2, poi, null, progress);
			}
		});
	}

}
