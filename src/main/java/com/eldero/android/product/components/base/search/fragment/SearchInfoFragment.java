/*
 * Runs a keyword search screen and shows the results as a paged list. Tapping search resets to
 * page 1 and asks SearchService for results. Scrolling to the end raises nowpage and requests the
 * next page. Both replies reach the handler built in initView, which updates the progress and
 * no-data layouts and then calls showView to merge the page into arrayList. The refresh/more flags
 * are shared by these paths and tell the handler whether a reply replaces the list or extends it.
 */
package com.eldero.android.product.components.base.search.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.message.model.MessageBlf;
import com.eldero.android.product.components.base.search.model.SearchService;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SearchInfoFragment extends Fragment implements View.OnClickListener{
	public Button back;
	public TextView top_text;
	public RelativeLayout top_rl;

	private LinearLayout proRelLayout,nodataLayout;
	
	public SingleLayoutListView list;
	protected EditText keywordEdit;
	protected TextView search;
	protected InfoListAdapter listsAdapter;
	/**
	 * Backing list of listsAdapter. It is cleared and refilled in place, never replaced, so the
	 * adapter always reads the same instance.
	 */
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	/**
	 * Most recent page taken from a handler message; showView appends it to arrayList.
	 */
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	
	/**
	 * Search sets refresh and clears more, and load-more does the reverse, so exactly one of them
	 * is true when a reply arrives.
	 */
	protected boolean refresh = true, more = false;
	/**
	 * nowpage is the 1-based page sent with each request; poi keeps the arrayList index of the
	 * last tapped row.
	 */
	protected int nowpage = 1, poi;
	protected View root;
	protected int backType = 1;
	protected SearchService searchService;
	public Handler handler;
	/**
	 * keyword holds the last accepted search text, so load-more pages query the same term even if
	 * the edit box has changed since.
	 */
	private String resourceid ="", keyword="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.search_infolist, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		findViewById();
		// findViewById must run first, because initView uses list, search, back and the layouts it
		// binds.
		initView();
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		back = (Button) root.findViewById(R.id.top_back_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		keywordEdit=(EditText)root.findViewById(R.id.search_keyword_edittext);
		search=(TextView)root.findViewById(R.id.search_txt);
		proRelLayout = (LinearLayout) root.findViewById(R.id.proRelLayout);
		nodataLayout = (LinearLayout) root.findViewById(R.id.nodata_layout);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(false);
		list.setMoveToFirstItemAfterRefresh(true);
		list.setDoRefreshOnUIChanged(false);
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if(msg.what == MessageBlf.INFO_LIST){
					// A reply whose what matches MessageBlf.INFO_LIST carries the parsed page; any
					// other what is handled as a failure below.
					moreList = (ArrayList<InfoListEntity>) msg.obj;
					if (refresh) {
						list.onRefreshComplete();
						proRelLayout.setVisibility(View.GONE);
						// For a first page, an empty result shows the no-data layout instead of an
						// empty list.
						if(moreList.size() <= 0){
							nodataLayout.setVisibility(View.VISIBLE);
						}else{
							nodataLayout.setVisibility(View.GONE);
						}
					} else if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					}
					showView();
				}else{
					if (refresh) {
						proRelLayout.setVisibility(View.GONE);
						nodataLayout.setVisibility(View.VISIBLE);
						list.onRefreshComplete();
					} else if (more) {
						// Undoes the increment from onLoadMore so a retry asks for the same page:
						// if page 3 fails, nowpage returns to 2 and the next load-more requests 3
						// again.
						nowpage--;
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					}
				}
				super.handleMessage(msg);
			}
		};

		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		// Created after handler exists, because the service posts every reply to it.
		searchService = new SearchService(getActivity(), handler);
		prepareParams();
		top_text.setText(R.string.search_title);
		list.setOnItemClickListener(infolistitemClickListener);
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				// Paging continues with the keyword and resourceid of the last search.
				nowpage++;
				requestData();
			}
		});
		search.setOnClickListener(searchListener);
		back.setOnClickListener(this);
	}

	public void requestData() {
		searchService.requestInfoList(keyword, resourceid, nowpage);
	}

	protected void showView() {
		// A first page replaces the shown rows; a load-more page is appended after them.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// Paging stays on only for a full page. With LIST_COUNT at 10, a 10-row page keeps
		// auto-load on, while a 7-row page is taken as the last one and turns it off.
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		listsAdapter.notifyDataSetChanged();
	}
	
	public View.OnClickListener searchListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);	
			imm.hideSoftInputFromWindow(keywordEdit.getWindowToken(), 0);	
			
			refresh = true;
			more = false;
			
			// Text is trimmed first, so input made only of spaces ends up as an empty keyword and
			// is rejected with the first toast.
			keyword = keywordEdit.getText().toString().trim();
			if(keyword == null || "".equals(keyword)){
				MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_one), getActivity());
			}else{
				keyword = keyword.trim();
				if("".equals(keyword)){
					MyToast.getInstance().showToast(getActivity().getString(R.string.search_toast_two), getActivity());
				}else{
					// A new search restarts at page 1, clears the old rows at once and shows the
					// progress layout until the handler replies.
					nowpage = 1;
					arrayList.clear();
					listsAdapter.notifyDataSetChanged();
					nodataLayout.setVisibility(View.GONE);
					proRelLayout.setVisibility(View.VISIBLE);
					requestData();
				}
			}
		}
	};
	
	protected AdapterView.OnItemClickListener infolistitemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Shifts the list position down by one before indexing arrayList, so position 1 maps
			// to the first entry.
			poi = position -1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(),
					arrayList.get(poi), "","");
			// A null intent means no screen is defined for this entry, and the tap does nothing.
			if (intent != null) {
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_in, 0);
			}
		}
	};
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments();
		// backType picks the back-button action in onClick. resourceid limits every search request
		// and defaults to an empty string.
		backType = bundle.getInt("backType",1);
		resourceid = bundle.getString("resourceid","");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {
			new OtherUtil().closeSoftInput(getActivity());
			// backType 1 expects the host activity to be a SlideMenuActivity and opens its menu; 2
			// closes the activity; any other value does nothing.
			if (backType == 1) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else if(backType == 2){
				getActivity().finish();
			}
		}
	}
}
