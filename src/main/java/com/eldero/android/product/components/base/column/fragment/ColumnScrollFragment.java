/*
 * Shows a channel's sub-columns as swipeable pages under a tab indicator, with ColumnScrollAdapter
 * building the pages from classifyList. On start the fragment asks ColumnBlf for the column list
 * and starts a request; the handler takes a list from message 123 and refills classifyList, while
 * a RESOURCE_INFO reply marks the request successful and asks for the list again. In a
 * SlideMenuActivity host, dragging past the first tab opens the sliding menu and past the last tab
 * opens the secondary menu, through the same buttons that do so when tapped. Results from a detail
 * screen are forwarded to the page currently shown.
 */
package com.eldero.android.product.components.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.widget.viewPagerIndicator.TabPageIndicator;
import com.eldero.android.product.components.base.column.adapter.ColumnScrollAdapter;
import com.eldero.android.product.components.base.column.model.ColumnBlf;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.fragment.InfoListBannerFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.platform.R;

import java.util.ArrayList;

/**
 * 横向多频道界面
 * 
 */
public class ColumnScrollFragment extends Fragment implements View.OnClickListener {

	//当前页面可见列表
	private ViewPager pager;
	//返回和设置
	private Button back,setbtn;
	//标题
	private TextView titleTxt;
	//加载网络或者加载页面
	private ProgressBar progressBar;
	private Handler handler;
	// 无数据
	private LinearLayout nodataLinear;
	//列表适配器
	private ColumnScrollAdapter adapter;
	//操作类
	private ColumnBlf classifyService;
	//横向分类列表
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	/**
	 * Latest list taken from message 123; showView copies it into classifyList.
	 */
	private ArrayList<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
	private String channelId;
	private TabPageIndicator indicator;
	private String title;
	//滑动过程中的最大偏移量，为0表示在边界处滑动
	int max = 0;
	private View view;
	//网络请求是否成功
	private boolean requestSuccess = false;
	//是否显示侧滑按钮
	protected boolean isShowMenu = true;
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating through a themed wrapper applies the StyledIndicators style to the views of
		// this layout, such as the tab indicator.
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.StyledIndicators);
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper); 
		view = localInflater.inflate(com.eldero.sdgzt.jmportal.activity.R.layout.column_scroll_fragment, container, false);
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: prepareParams sets the title used by findViewById, and initView needs the
		// views found there.
		prepareParams();
		findViewById();
		initView();
	}
	
	private void findViewById() {
		back = (Button) view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.top_back_btn);
		setbtn = (Button) view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.top_setting_btn);
		pager = (ViewPager) view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.pager);
		indicator = (TabPageIndicator) view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.indicator);
		progressBar = (ProgressBar) view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.classify_progressbar);
		nodataLinear = (LinearLayout) view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.classify_nodata);
		titleTxt = (TextView)view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.top_title_txt);
		view.findViewById(com.eldero.sdgzt.jmportal.activity.R.id.img_top).setVisibility(View.VISIBLE);
		if(isShowMenu){
			back.setBackgroundResource(com.eldero.sdgzt.jmportal.activity.R.drawable.top_backbtn_selector);
			//添加设置按钮
			setbtn.setVisibility(View.VISIBLE);
		}else{
			back.setBackgroundResource(com.eldero.sdgzt.jmportal.activity.R.drawable.top_arrow_backbtn_selector);
		}
		titleTxt.setText(title);
		titleTxt.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					// After a successful reply the list is read again, and requestSuccess now lets
					// showView decide on the no-data view.
					classifyService.getAllcolInfo(channelId);
				} else if(msg.what == 123){
					refreshList = (ArrayList<ColumnEntity>) msg.obj;
					if(refreshList.size() > 0){
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				}else{
					progressBar.setVisibility(View.GONE);
					if (classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}

		};
		// The adapter and indicator are set up once with classifyList; later data goes into that
		// same list object and both are notified in showView.
		adapter = new ColumnScrollAdapter(getChildFragmentManager(), classifyList,getActivity());
		// Keeps one neighbouring page on each side of the current one.
		pager.setOffscreenPageLimit(1);
		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		//请求数据
		classifyService = new ColumnBlf(getActivity(), handler);
		// Runs only after classifyService exists, since it calls into it.
		showFirstView();
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
				// max records the first non-zero page offset of a drag; a drag against either end
				// of the pager never moves the page, so max stays 0.
				if(max == 0){
					max = Math.max(max, positionOffsetPixels); 
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// When the pager settles with max still 0, the drag hit an end: on tab 0 of 3 a
				// rightward drag opens the sliding menu through back, and on tab 2 a leftward one
				// opens the secondary menu through setbtn; max then resets for the next drag.
				if(state == ViewPager.SCROLL_STATE_IDLE){
					if(max == 0){
						if(pager.getCurrentItem() == 0){
							// Skipped when the pager holds one child view or the host has no
							// sliding menu.
							if(pager.getChildCount() != 1 && isShowMenu){
								back.performClick();
							}
						}else{
							if(pager.getCurrentItem() == classifyList.size() -1){
								if(pager.getChildCount() != 1 && isShowMenu){
									setbtn.performClick();
								}
							}
						}
					}
					max = 0;
				}
				
			}
		});

		back.setOnClickListener(this);
		setbtn.setOnClickListener(this);
	}

	public void prepareParams(){
		 Bundle arg = getArguments();
		 channelId = arg.getString("channelId");
		 title = arg.getString("title");
	}

	/**
	 * 首次加载页面
	 */
	private void showFirstView() {
		// Loading state first; getAllcolInfo supplies whatever list is already available while
		// requestAllcolUrl starts the request.
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		//更新数据
		classifyService.getAllcolInfo(channelId);
		//请求数据
		classifyService.requestAllcolUrl(channelId);
	}

	//展新界面
	private void showView() {
		// Refilled in place rather than reassigned, keeping the same object passed to the adapter;
		// the no-data view is judged only once the request has succeeded.
		classifyList.clear();
		classifyList.addAll(refreshList);
		if(requestSuccess){
			if (classifyList.size() > 0) {
				nodataLinear.setVisibility(View.GONE);
			} else {
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		// Notify both so pages and tabs are rebuilt from the new list.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	
	//返回上层页面和设置
	@Override
	public void onClick(View view) {
		// Back opens the sliding menu in menu mode, otherwise closes the activity.
		if (view.getId() == com.eldero.sdgzt.jmportal.activity.R.id.top_back_btn) {
			if(isShowMenu){
				SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();  
				homeActivity.showMenu();
			}else{
				getActivity().finish();
			}
		} else if (view.getId() == com.eldero.sdgzt.jmportal.activity.R.id.top_setting_btn) {
			SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();  
			homeActivity.showSecondaryMenu();
			
		}
	}
	// 将详情页返回的结果交给当前页的列表
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results 33 and 44 whose intent carries result "readok" are forwarded; any other
		// result or a null intent is ignored.
		if (resultCode == 33 || resultCode == 44) {
			if (data != null && "readok".equals(data.getStringExtra("result"))) {
				// The current page is looked up by the "android:switcher:<pager id>:<position>"
				// tag; when no fragment has that tag or it is neither list type, nothing is
				// forwarded.
				android.support.v4.app.Fragment fragment = getChildFragmentManager().findFragmentByTag("android:switcher:"+pager.getId()+":"+pager.getCurrentItem());
				if(fragment instanceof InfoListFragment){
					InfoListFragment infoListFragment = (InfoListFragment) fragment;
					infoListFragment.getResultData(data);
				}else if(fragment instanceof InfoListBannerFragment){
					InfoListBannerFragment infoListBannerFragment = (InfoListBannerFragment) fragment;
					infoListBannerFragment.getResultData(data);
				}
				
			}
		}
	}

	

}
