/*
 * Runs as a fragment inside SlideMenuActivity, showing suggestion solicitations in a
 * pull-to-refresh list with a header row, first filled from data SuggestionBlf already stores and
 * then refreshed from the server. onCreateView binds the views, computes swipe thresholds from the
 * screen size and calls initView, which builds the Handler and the service before showFirstView
 * loads page 1 and sends the first request. Each response on the Handler makes showView re-read
 * the stored page at nowpage instead of using the message payload. Horizontal swipes over the list
 * open the side menus through a GestureDetector, and tapping a row opens SuggestionDetailActivity
 * with the whole list.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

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
import com.eldero.android.product.components.interaction.suggestion.adapter.SuggestionMainAdapter;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class SuggestionMainFragment extends Fragment implements SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener,View.OnClickListener, AdapterView.OnItemClickListener,View.OnTouchListener,GestureDetector.OnGestureListener{
	private SingleLayoutListView ideaLevyListView;
	private SuggestionBlf ideaLevyService;
	private SuggestionMainAdapter adapter;
	private ArrayList<SuggestionListEntity> arrayList = new ArrayList<SuggestionListEntity>();
	/**
	 * Holds the page read back from the service in showView before it is appended to arrayList.
	 */
	private ArrayList<SuggestionListEntity> refreshArrayList =  new ArrayList<SuggestionListEntity>();
	private boolean refresh = true;
	private boolean more = false;
	private int orderType = 1;
	private String topId = "",orderId = "",time = "";
	private String flag = "";
	private int type = 1;// 请求类型：1刷新，2更多
	/**
	 * Page number for the stored-data reads; reset to 1 on refresh and raised by one on each
	 * load-more, so after three load-mores it reads page 4.
	 */
	private int nowpage = 1;
	private int count = 10;
	private Handler handler;

	private View headView;
	public Button settingBtn;
	private View root;
	private TextView titleTxt; 
	private Button back_btn;
	private SharedPreferences infokeysPreferences;
	private GestureDetector mGestureDetector;
	/**
	 * Minimum horizontal swipe distance in pixels, scaled from 80 px on a screen 720 px wide.
	 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.suggestion_list, container, false);
		findViewById();
		computeXYSize();
		initView();
		return root;
	}
	
	 private void computeXYSize(){
			//屏幕滑动距离阈值，按720*1280等比换算
	        DisplayMetrics outMetrics = new DisplayMetrics();  
	        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  
	        int screenHeight = outMetrics.heightPixels; //当前分辨率的高度  
	        int screenWidth = outMetrics.widthPixels;//当前分辨率的宽度  
	        // Integer scaling: on a 1080x1920 screen this gives 80*1080/720 = 120 px across and
	        // 150*1920/1280 = 225 px of allowed vertical drift.
	        FLING_MIN_XDISTANCE = 80* screenWidth / 720;//720*1280
	        FLING_MIN_YDISTANCE = 150* screenHeight / 1280;
	    }

	private void findViewById() {
		ideaLevyListView = (SingleLayoutListView)root.findViewById(R.id.idealevy_listview);
		back_btn = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.suggestion_headview, null);
		// The extra header shifts row positions, which onItemClick accounts for with its offset.
		ideaLevyListView.addHeaderView(headView);
		//top
		titleTxt.setText("意见征集");
		
		//listview
		ideaLevyListView.setCanLoadMore(true);
		ideaLevyListView.setAutoLoadMore(true);
		ideaLevyListView.setCanRefresh(true);
		ideaLevyListView.setMoveToFirstItemAfterRefresh(false);
		ideaLevyListView.setDoRefreshOnUIChanged(false);
        
		ideaLevyListView.setOnRefreshListener(this);
		ideaLevyListView.setOnLoadListener(this);
		ideaLevyListView.setOnItemClickListener(this);
		ideaLevyListView.setOnTouchListener(this);
        back_btn.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        mGestureDetector = new GestureDetector(getActivity(),this);
        mGestureDetector.setIsLongpressEnabled(true);
	}
	
	private void initView() {
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            	// Runs for every message so the refresh or load indicator always stops.
            	ideaLevyListView.onRefreshComplete();
                if (msg.what == SuggestionBlf.IDEALEVY_LIST) {
                	showView();
                }
            }
        };
        // Read on each request for the "ideakey" value sent as flag, with "0" used when none is
        // saved.
        infokeysPreferences = getActivity().getSharedPreferences("infokeys", Context.MODE_PRIVATE);

		ideaLevyService = new SuggestionBlf(getActivity(), handler);
		showFirstView();
	}
	
	
	//先展示数据库中已有的，再去请求最新的
	private void showFirstView() {
		nowpage = 1;
		// Replaces arrayList before the adapter is made, so the adapter and later showView calls
		// share this list object.
		arrayList = ideaLevyService.getIdeaLevyList(orderType,nowpage,count);
		adapter = new SuggestionMainAdapter(getActivity(), arrayList);
		ideaLevyListView.setAdapter(adapter);
		requestData();
	}
	
	private void requestData() {
		// Re-read on every request so a newly saved key is sent with the next refresh or
		// load-more.
		flag = infokeysPreferences.getString("ideakey", "0");
		topId = "";
        orderId = "";
        time = "";
        
		if (refresh) {
			type = 1;// 刷新
		}else if (more) {
			// The cursor comes from the last row: topid and orderid when orderType is 1, time when
			// it is 2; orderType stays 1 in this fragment.
			if (orderType == 1) {
				if (arrayList.size()>0) {
					topId = arrayList.get(arrayList.size() - 1).getTopid();
					orderId = arrayList.get(arrayList.size() - 1).getOrderid();
				}
			}
			if (orderType == 2) {
				if (arrayList.size()>0) {
					time = arrayList.get(arrayList.size() - 1).getTime();
				}
			}
			type = 2;// 更多
		}
		ideaLevyService.requestIdeaLevyList(orderType,topId,orderId,time,flag,type,count);
	}
	
	private void showView() {
		if (refresh) {
			arrayList.clear();
		}
		// The Handler message acts only as a signal here; the rows shown come from the service for
		// the current nowpage, for example page 2 after the first load-more.
		refreshArrayList = ideaLevyService.getIdeaLevyList(orderType,nowpage,count);
		arrayList.addAll(refreshArrayList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		refresh = true;
		more = false;
		nowpage = 1;
		requestData();
	}

	@Override
	public void onLoadMore() {
		more = true;
		refresh = false;
		nowpage += 1;
		requestData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 1 is skipped and other rows are offset by 2, so a tap at position 2 opens
		// arrayList item 0 in the detail pager.
		if (position != 1) {
			Intent intent = new Intent(getActivity(),SuggestionDetailActivity.class);
	    	// The full list is sent so the detail screen can page through every loaded
	    	// solicitation.
	    	intent.putExtra("ideaLevyList", arrayList);
	    	intent.putExtra("position", position-2);
	    	startActivity(intent);
	    	getActivity().overridePendingTransition(R.anim.activity_in, 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Cast without a type check, so the top buttons work only while this fragment is hosted by
		// SlideMenuActivity.
		SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
		if (v.getId() == R.id.top_back_btn) {
			homeActivity.showMenu();
		}else if (v.getId() == R.id.top_setting_btn) {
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
		// Swipes are ignored whenever OtherUtil.isFastDoubleClick() returns true.
		if (!OtherUtil.isFastDoubleClick()) {
	       // A right-to-left swipe longer than the X threshold, faster than 5 px/s, and drifting
	       // vertically no more than the Y threshold opens the secondary menu; with thresholds 120
	       // and 225, a 200 px leftward swipe drifting 100 px opens it, while one drifting 300 px
	       // does nothing.
	       if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
	   		if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE) {
			}else {
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
	       } else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE) {
	    	   if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE) {
	       		}else {
	       			SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
	       			homeActivity.showMenu();
	       		}
	       }
	    }
		// Returns false in every case, leaving the fling unconsumed.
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
		// Because onDown, onScroll, onFling and onSingleTapUp all return false, the detector
		// reports these touches as unhandled and the list view still processes them itself.
		return mGestureDetector.onTouchEvent(event);
	}
}
