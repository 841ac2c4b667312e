/*
 * Drives the message list. onActivityCreated configures the pull-to-refresh list, builds the
 * Handler and adapter, then starts a refresh, and MessageBlf posts each page back to that Handler.
 * The shared field type tells the Handler whether a result replaces the list (1) or extends it
 * (2), so it must be set before every requestData call. backType from the arguments picks the back
 * button's look and whether it opens the side menu or closes the activity.
 */
package com.eldero.android.product.components.base.message.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.model.MessageBlf;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 消息中心：推送过的消息列表。下拉刷新取最新一页，滑到底部按已显示的最后一条的时间取更早的一页。
 */
@SuppressLint("NewApi")
public class MessageFragment extends Fragment implements View.OnClickListener {
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.list_nodata_layout)
	public LinearLayout nodataRl;
	@ViewInject(R.id.top_back_btn)
	public Button back;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	protected View root;
	public Handler handler;
	/**
	 * The adapter holds this same list instance, so the list is cleared and filled in place rather
	 * than replaced.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	protected MessageBlf messageBlf;
	protected int type = 1;//1：刷新 2：加载更多
	protected int backType = 1;//1：打开侧边菜单 2：关闭页面
	/**
	 * Zero-based index into arrayList of the last tapped message.
	 */
	protected int poi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container, false);
		ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getArguments must be non-null here; backType defaults to 1 when the key is absent.
		backType = getArguments().getInt("backType", 1);
		findViewById();
		initView();
		// Set before requestData so the first result is handled as a refresh.
		type = 1;
		list.goRefresh();
		requestData();
	}

	private void findViewById() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		if (backType == 1) {
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
		} else {
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		}
		top_text.setText(R.string.message_title);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MessageBlf.INFO_LIST) {
					// The unchecked cast relies on MessageBlf posting an ArrayList of
					// InfoListEntity under INFO_LIST.
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
					// 刷新时换掉原有的消息，加载更多时接在后面
					if (type == 1) {
						list.onRefreshComplete();
						arrayList.clear();
					} else {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					arrayList.addAll(moreList);
					// 不满一页说明已到最早的消息
					if (moreList.size() >= BaseConfig.LIST_COUNT) {
						list.setCanLoadMore(true);
						list.setAutoLoadMore(true);
					} else {
						list.setCanLoadMore(false);
						list.setAutoLoadMore(false);
					}
					listsAdapter.notifyDataSetChanged();
				} else {
					if (type == 1) {
						list.onRefreshComplete();
					} else {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					}
				}
				// Runs after both success and failure, so the empty view shows whenever the list
				// ends up with no items.
				nodataRl.setVisibility(arrayList.size() > 0 ? View.GONE : View.VISIBLE);
				super.handleMessage(msg);
			}
		};
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		messageBlf = new MessageBlf(getActivity(), handler);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				type = 1;
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				type = 2;
				requestData();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 项是下拉刷新的头部
				poi = position - 1;
				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "");
				// ListIntentMethod may return null, and then the tap does nothing.
				if (intent != null) {
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_in, 0);
				}
			}
		});
		back.setOnClickListener(this);
	}

	private void requestData() {
		String sendtime = "";
		// Load-more sends the time of the oldest shown message as the cursor. A refresh, or a
		// load-more on an empty list, sends an empty string.
		if (type == 2 && arrayList.size() > 0) {
			sendtime = arrayList.get(arrayList.size() - 1).getTime();
		}
		messageBlf.requestMessageList(sendtime, type);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {
			// backType 1 assumes the host is a SlideMenuActivity, since the cast is unchecked.
			if (backType == 1) {
				((SlideMenuActivity) getActivity()).showMenu();
			} else if (backType == 2) {
				getActivity().finish();
				getActivity().overridePendingTransition(0, R.anim.activity_out);
			}
		}
	}
}
