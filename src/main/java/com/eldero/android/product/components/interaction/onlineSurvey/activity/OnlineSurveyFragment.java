/*
 * Shows a pull-to-refresh, auto-paging list of surveys and routes a tapped survey to its form or
 * its result screen. The list first shows rows from OnlineSurveyBlf.getOnlineList, then requests
 * fresh data. Each ONLINE_LIST reply re-reads rows through getOnlineList and either replaces or
 * extends arrayList, depending on the refresh and more flags set by onRefresh and onLoadMore.
 * Horizontal flings and the top buttons open the sliding menus when the host is a
 * SlideMenuActivity, or otherwise close the activity.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.interaction.onlineSurvey.adapter.OnlineSurveyAdapter;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class OnlineSurveyFragment extends Fragment implements View.OnClickListener,
		SingleLayoutListView.OnRefreshListener, SingleLayoutListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	private OnlineSurveyBlf onlineService;
	private OnlineSurveyAdapter onlienAdapter;
	private SingleLayoutListView onLineListView;
	private ArrayList<OnlineSurveyListEntity> arrayList = new ArrayList<OnlineSurveyListEntity>();
	private ArrayList<OnlineSurveyListEntity> refreshArrayList = new ArrayList<OnlineSurveyListEntity>();
	/**
	 * refresh and more are always set as a pair, so exactly one is true; they pick both the
	 * request type and whether showView clears the list first.
	 */
	private boolean refresh = true;
	private boolean more = false;
	private Handler handler;
	private Button btn_back;
	private Button btn_set;
	private TextView titleTxt;
	private SharedPreferences infokeysPreferences;
	/**
	 * Sort mode passed to the service; with 1 the paging cursor is the last row's topid and
	 * orderid, with 2 its time.
	 */
	private int orderType = 1;
	private String topId = "";
	private String orderId = "";
	private String time = "";
	private String flag = "";
	private int type = 1;
	/**
	 * Page number for getOnlineList: reset to 1 by a refresh and by the first view, raised by one
	 * per load-more.
	 */
	private int nowpage = 1;
	/**
	 * Page size used for both the network request and the getOnlineList read.
	 */
	private int count = 10;
	private boolean showMenu = true;
	private View headView;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// showMenu must be known before findViewById, which picks the button styles from it.
		root = inflater.inflate(R.layout.online_survey_list, null);
		if (getActivity() instanceof SlideMenuActivity) {
			showMenu = true;
		} else {
			showMenu = false;
		}
		findViewById();
		computeXYSize();
		initView();
		return root;
	}

	/**
	 * Swipe thresholds in pixels, scaled by computeXYSize from a 720 by 1280 reference screen.
	 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;

	private void computeXYSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// Integer scaling: a 1080 by 1920 screen gives 1080*80/720 = 120 px horizontally and
		// 1920*150/1280 = 225 px vertically.
		FLING_MIN_XDISTANCE = width * 80 / 720;
		FLING_MIN_YDISTANCE = height * 150 / 1280;
	}

	private GestureDetector mGestureDetector;

	private void findViewById() {
		onLineListView = (SingleLayoutListView) root
				.findViewById(R.id.online_listview);
		btn_back = (Button) root.findViewById(R.id.top_back_btn);
		btn_set = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		headView = LayoutInflater.from(getActivity()).inflate(
				R.layout.online_survey_list_headview, null);
		onLineListView.addHeaderView(headView);
		if (showMenu) {
			btn_back.setBackgroundResource(R.drawable.top_backbtn_selector);
		} else {
			btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			btn_set.setVisibility(View.GONE);
		}
		titleTxt.setText("网上调查");
		btn_back.setOnClickListener(this);
		btn_set.setOnClickListener(this);

		onLineListView.setCanLoadMore(true);
		onLineListView.setAutoLoadMore(true);
		onLineListView.setCanRefresh(true);
		onLineListView.setMoveToFirstItemAfterRefresh(false);
		onLineListView.setDoRefreshOnUIChanged(false);
		onLineListView.setOnRefreshListener(this);
		onLineListView.setOnLoadListener(this);
		onLineListView.setOnItemClickListener(this);
		// Every touch on the list is fed to mGestureDetector, which reports flings back to
		// onFling.
		onLineListView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);

	}

	private void initView() {

		handler = new Handler() {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				// Ends the pull-to-refresh indicator for every message, before its type is
				// checked.
				onLineListView.onRefreshComplete();
				if (msg.what == OnlineSurveyBlf.ONLINE_LIST) {
					refreshArrayList = (ArrayList<OnlineSurveyListEntity>) msg.obj;
					showView();
				}
			};
		};

		// Must be set before showFirstView, since requestData reads researchkey from it.
		infokeysPreferences = getActivity().getSharedPreferences("infokeys",
				Context.MODE_PRIVATE);
		onlineService = new OnlineSurveyBlf(getActivity(), handler);
		showFirstView();

	}

	private void showFirstView() {
		nowpage = 1;
		// Rows the service can already give are shown at once, before the request in requestData
		// returns.
		arrayList = onlineService.getOnlineList(orderType, nowpage, count);
		onlienAdapter = new OnlineSurveyAdapter(getActivity(), arrayList);
		onLineListView.setAdapter(onlienAdapter);
		requestData();

	}

	private void requestData() {
		// flag defaults to "0" when researchkey was never stored; the cursor fields are cleared so
		// a refresh sends none.
		flag = infokeysPreferences.getString("researchkey", "0");
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			if (orderType == 1) {
				topId = arrayList.get(arrayList.size() - 1).getTopid();
				orderId = arrayList.get(arrayList.size() - 1).getOrderid();
			}
			if (orderType == 2) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		onlineService.requestOnlineList(orderType, topId, orderId, time, flag,
				type, count);
	}

	private void showView() {
		if (refresh) {
			// Refresh replaces the rows, while load more keeps them and appends the next page;
			// arrayList is changed in place rather than reassigned before the adapter is notified.
			arrayList.clear();
		}
		// Rows come from getOnlineList for the current page rather than from msg.obj; after one
		// load-more, nowpage is 2 and page 2 is appended.
		refreshArrayList = onlineService.getOnlineList(orderType, nowpage,
				count);
		arrayList.addAll(refreshArrayList);
		onlienAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 is ignored and rows are offset by two, so position 2 opens element 0 of
		// arrayList.
		if (position != 1) {

			OnlineSurveyListEntity onlineListEntity = arrayList
					.get(position - 2);
			Intent intent = new Intent();

			// State 1 opens the form unless this survey was already submitted; state 2 always
			// opens the result screen.
			if ("1".equals(onlineListEntity.getSurveyState())) {
				if (onlineService.isSurveyed(onlineListEntity.getSurveyID())) {
					intent = new Intent(getActivity(),
							OnlineSurveyResult.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				} else {
					intent = new Intent(getActivity(),
							OnlineSurveyDetail.class);
					intent.putExtra("surveyid", onlineListEntity.getSurveyID());
				}
			} else if ("2".equals(onlineListEntity.getSurveyState())) {
				intent = new Intent(getActivity(), OnlineSurveyResult.class);
				intent.putExtra("surveyid", onlineListEntity.getSurveyID());
			}
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
		}
	}

	@Override
	public void onLoadMore() {
		more = true;
		refresh = false;
		// The page is advanced before requestData so that showView later reads the next page.
		nowpage++;
		requestData();
	}

	@Override
	public void onRefresh() {
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {
			if (showMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			} else {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.top_setting_btn) {
			// The settings button is hidden in findViewById unless the host is a
			// SlideMenuActivity, which this cast relies on.
			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
			homeActivity.showSecondaryMenu();
		}

	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Flings are acted on only when OtherUtil.isFastDoubleClick returns false.
		if (!OtherUtil.isFastDoubleClick()) {
			// Left fling: more than FLING_MIN_XDISTANCE leftward with horizontal speed above 5;
			// vertical travel beyond FLING_MIN_YDISTANCE cancels it.
			if ((e1.getX() - e2.getX() > FLING_MIN_XDISTANCE)
					&& (Math.abs(velocityX) > 5)) {
				// 左滑
				if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE) {
					return false;
				}
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			} else if ((e2.getX() - e1.getX() > FLING_MIN_XDISTANCE)
					&& !(Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE)) {
				// 右滑
				if (showMenu) {
					// A right fling of more than FLING_MIN_XDISTANCE, with no speed test, opens
					// the main menu in a SlideMenuActivity or else finishes the activity.
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				} else {
					getActivity().finish();
				}
			}
		}
		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// onDown returns false, so the down event is not consumed here and the list still handles
		// its own scrolling and clicks.
		return mGestureDetector.onTouchEvent(event);
	}

}
