/*
 * Shows a pull-to-refresh card list for one resource id and lets swipes open the side menus or
 * close the screen. Startup runs from onActivityCreated: views and arguments are read, swipe
 * thresholds are sized to the screen, the Handler is built, and then initView asks CardInfoBlf for
 * cached cards and for fresh cards from the network. Results come back as Messages to the Handler,
 * which calls showView. The shared fields type and nowpage record whether the last request was a
 * refresh (1) or a load-more (2), so replies are handled in that mode.
 */
package com.eldero.android.product.components.base.cardInfoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.cardInfoList.adapter.CardListAdapter;
import com.eldero.android.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.product.components.base.cardInfoList.model.CardInfoBlf;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class CardInfolistFragment extends Fragment implements View.OnTouchListener, GestureDetector.OnGestureListener {

	private CardListAdapter adapter;
	private CardInfoBlf cardInfoService;
	private SingleLayoutListView card_listView;
	private LinearLayout nodataLinear;
	public Button back;
	public Button settingBtn;
	public RelativeLayout top_rl;
	private Handler handler;
	private View root;
	/**
	 * Same list the adapter was built with; showView replaces it on refresh or appends to it on
	 * load-more, then hands it to the adapter again through notifyChanged.
	 */
	private ArrayList<CardEntity> list = new ArrayList<CardEntity>();
	protected String orderId = "";
	/**
	 * 1 means refresh and 2 means load-more; the two listeners set it before each request, and the
	 * Handler and showView read it when the reply arrives.
	 */
	protected int type = 1;
	protected int nowpage = 1;
	private int poi = 0;
	/**
	 * Becomes true only after a network reply, so an empty cached result before then does not show
	 * the no-data view.
	 */
	private boolean requestSuccess = false;
	public TextView top_text;
	protected String title;
	protected String resourceid = "";
	protected boolean isShowTop = true;
	protected boolean isShowMenu=true;
	//具备滑动返回功能
	private GestureDetector mGestureDetector;                                                    //滑动手势类定义
	/**
	 * Both thresholds are filled by computeXYSize from the screen size, so they stay zero until
	 * onActivityCreated runs.
	 */
	private int FLING_MIN_XDISTANCE;                                                            //滑动的最小X距离
	private int FLING_MIN_YDISTANCE;                                                            //滑动的最小Y距离

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.card_infolist, container, false);
		// Menu mode depends only on the hosting activity: inside SlideMenuActivity the back button
		// and right swipe open the menu, elsewhere they finish the activity.
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu=true;
		} else {
			isShowMenu=false;
		}
		// The top bar is shown only when this fragment is not nested in another fragment.
		if (getParentFragment()==null) {
			isShowTop = true;
		}else {
			isShowTop = false;
		}
		return root;
	}

	/**
	 * The order matters: views must exist before thresholds and listeners are set, and the Handler
	 * must exist before initView passes it to CardInfoBlf.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById();
		computeXYSize();
		initHandle();
		initView();
	}

	@SuppressLint("NewApi")
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			resourceid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
		}
	}

	private void computeXYSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// Thresholds scale from a 720x1280 base; a 1080x1920 screen gives 1080*80/720 = 120 px
		// horizontally and 1920*150/1280 = 225 px vertically.
		FLING_MIN_XDISTANCE = width * 80 / 720;
		FLING_MIN_YDISTANCE = height * 150 / 1280; // 滑动的最小Y距离按屏幕高度比例计算
	}

	private void findViewById() {
		// Arguments are read first so title is set before it is written into top_text below.
		prepareParams();
		back = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		nodataLinear = (LinearLayout) root
				.findViewById(R.id.card_list_nodata);
		card_listView = (SingleLayoutListView) root
				.findViewById(R.id.card_list);
		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		}else {
			top_rl.setVisibility(View.GONE);
		}
		if (isShowMenu) {
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
			settingBtn.setVisibility(View.VISIBLE);
		}else {
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		}
		card_listView.setCanLoadMore(true);
		card_listView.setAutoLoadMore(true);
		card_listView.setCanRefresh(true);
		card_listView.setMoveToFirstItemAfterRefresh(false);
		card_listView.setDoRefreshOnUIChanged(false);
		// Touches on the list go to the gesture detector, which calls back into onFling of this
		// fragment.
		card_listView.setOnTouchListener(this);
		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		// Runs on the main thread, so list and view updates from the background request threads
		// happen here.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Network reply: ends the pending refresh or load-more spinner, marks success,
				// then shows the cards.
				if (msg.what == CardInfoBlf.CARD_INFO) {
					if (type == 1) {
						card_listView.onRefreshComplete();
					} else if (type == 2) {
						card_listView.setLoadFailed(false);
						card_listView.onLoadMoreComplete();
					}
					requestSuccess = true;
					ArrayList<CardEntity> arraylist = (ArrayList<CardEntity>) msg.obj;
					showView(arraylist);
				} else if (msg.what == 123) {
					ArrayList<CardEntity> arraylist = (ArrayList<CardEntity>) msg.obj;
					showView(arraylist);
				} else {
					if (type == 1) {
						card_listView.onRefreshComplete();
					} else if (type == 2) {
						card_listView.setLoadFailed(true);
						card_listView.onLoadMoreComplete();
						// Reverts the page increment done in onLoadMore so the next load-more asks
						// for the same page again.
						nowpage--;
					}
					if (list.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
				super.handleMessage(msg);
			}
		};
	}

	private void initView() {
		cardInfoService = new CardInfoBlf(getActivity(), handler);
		adapter = new CardListAdapter(getActivity(), list);
		card_listView.setAdapter(adapter);
		// Cached data is queried first for a quick first display, then the network request
		// follows; both reply through the Handler in whichever order they finish.
		queryData();
		requestData();
		card_listView.setOnRefreshListener(onRefreshListener);
		card_listView.setOnLoadListener(onLoadMoreListener);
		card_listView.setOnItemClickListener(onItemClickListener);
		back.setOnClickListener(backClickListener);
		settingBtn.setOnClickListener(settingClickListener);
	}

	public void queryData() {
		cardInfoService.getCardTag(resourceid, nowpage);
	}
	
	public void requestData() {
		nodataLinear.setVisibility(View.GONE);
		orderId = "";
		// Load-more passes the orderid of the last loaded card's tag as a cursor; a refresh sends
		// an empty orderId.
		if (type == 2 && list.size() > 0) {
			orderId = list.get(list.size() - 1).getCardTagEntity()
					.getOrderid() + "";
		}
		cardInfoService.requestCard(resourceid, orderId,
				type);
	}
	
	public View.OnClickListener backClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isShowMenu) {
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else {
				getActivity().finish();
			}
		}
	};

	public View.OnClickListener settingClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	};

	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Refresh resets to the first page and switches to replace mode before requesting.
			type = 1;
			nowpage = 1;
			requestData();
		}
	};

	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			type = 2;
			// Load-more advances the page and switches to append mode; a failed reply undoes the
			// increment in the Handler.
			nowpage++;
			requestData();
		}
	};

	public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Positions are shifted by one, so the row clicked at position 1 maps to list index 0.
			poi = position - 1;
			// Type 1 rows are the carousel entries built by CardInfoBlf.initList; a click on them
			// opens nothing.
			if (list.get(poi).getInfotype() == 1) {
				return;
			}else {
				Intent intent=ListIntentMethod.intentActivity(getActivity(), list
						.get(poi).getCardInfoEntity(), "", "");
				if (intent != null) {
					// When nested, the parent fragment starts the activity so that it receives the
					// result for request code 3.
					if (getParentFragment() != null) {
						getParentFragment().startActivityForResult(intent, 3);
					}else {
						startActivityForResult(intent,3);
					}
					getActivity().overridePendingTransition(R.anim.activity_in, 0);
				}
			}
		}
	};

	public void showView(ArrayList<CardEntity> arraylist) {
		if (type == 1) {
			// On refresh the list reference is swapped for the new result, so the adapter only
			// sees it after notifyChanged below.
			list = arraylist;
		} else if (type == 2) {
			list.addAll(arraylist);
		}
		// The no-data view is only updated after a network reply, keeping it hidden while only
		// cached data has arrived.
		if (requestSuccess) {
			if (list.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		//设置当前列表加载更多的开关
		if (arraylist == null || arraylist.size() < 2) {
			// A null result or one with fewer than 2 entries turns off load-more, so the list
			// stops requesting further pages.
			card_listView.setCanLoadMore(false);
			card_listView.setAutoLoadMore(false);
		} else {
			card_listView.setCanLoadMore(true);
			card_listView.setAutoLoadMore(true);

		}
		adapter.notifyChanged(list);
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fast repeated fling is ignored, so one gesture cannot open a menu twice.
		if(!OtherUtil.isFastDoubleClick()){
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE
					&& java.lang.Math.abs(velocityX) > 5) { // Fling left
				if (!(java.lang.Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE)) {
					// 判断在栏目页时候，自动操作侧滑菜单；非栏目页时候，不做操作
					if (getActivity() instanceof SlideMenuActivity) {
						SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
						homeActivity.showSecondaryMenu();
					}
				}
			} else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE
					&& !(java.lang.Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE)) {
				// A right swipe with vertical drift within the threshold acts like the back
				// button; unlike the left swipe it has no speed check.
				if (isShowMenu) {
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
				}else {
					getActivity().finish();
				}
			}
		}
		
		// Returning false here and in the other callbacks leaves the touch to the list, so
		// scrolling and item clicks still work.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

}
