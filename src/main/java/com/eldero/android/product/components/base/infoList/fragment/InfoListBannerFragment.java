/*
 * Shows a pull-to-refresh list with an auto-scrolling banner as its header, filled from an
 * InfoListBlf service that posts its results back to this fragment's Handler. Once the layout is
 * inflated, onActivityCreated runs a fixed chain: read arguments, bind views and build the banner
 * header, size the fling thresholds, create the handler and service, then fire the first requests.
 * The handler picks banner or list handling from msg.what, and the shared refresh and more flags
 * decide whether list results replace or extend arrayList. Horizontal flings on the list open the
 * side menus or finish the activity.
 */
package com.eldero.android.product.components.base.infoList.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.eldero.android.platform.view.AutoScrollViewPager;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class InfoListBannerFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,GestureDetector.OnGestureListener{
	protected View root;
	protected RelativeLayout bannerRl;
	public RelativeLayout top_rl;
	protected AutoScrollViewPager bannerViewpager;
	protected TextView bannerTitle;
	public LinearLayout nodataRl;
	protected LinearLayout dianLinear;
	public SingleLayoutListView list;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> bannerList = new ArrayList<InfoListEntity>();
	protected View headView;
	public Button back;	//返回按钮
	public Button settingBtn;	//设置按钮
	public TextView top_text;	//标题txt
	protected InfoListBlf infoListService;
	protected InfoListAdapter listsAdapter;
	protected InfolistBannerAdapter bannerAdapter;
	public Handler handler;
	protected String title;
	// Set together by the refresh and load-more listeners, always as opposites; showView and
	// requestData test refresh first.
	protected boolean refresh = true;// true为下拉刷新
	protected boolean more = false;
	// 1 pages by the last entry's topId and orderId, 2 by its publish time; any other value sends
	// empty cursors.
	protected int orderType = 1;
	protected String topId = "";// 置顶id
	protected String orderId = "";// 文件原始顺序排序id（拉取更多时使用）
	protected String time = ""; // 文件发布时间排序（上次请求列表中，最后一条文件的发布时间）
	protected int type = 1; // 1为刷新，2为加载更多
	// Raw ViewPager position, which starts far past the banner count, so every read reduces it
	// modulo bannerList.size().
	protected int viewpagerPoi = 0;
	protected String resid = "";
	// Index into arrayList of the last tapped row; getResultData replaces the entry at this index.
	protected int poi;		//listview点击位置
	protected boolean isShowTop = true;	//是否显示头部
	protected boolean isShowMenu = true;
	protected String bannerid = "";
	// Set by the first requestData; the failure branch of the handler only toggles the no-data
	// view once a list request has gone out.
	private boolean isrequesting = false;
	// Set on the first list result; showView toggles the no-data view only after that.
	private boolean requestSuccess=false;
	
	/** 手势判断 */
	private GestureDetector mGestureDetector;
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	int windowHeight;
	int windowWidth;
	double density;
	
	
	/***
	 * viewpager左右滑动切换监听
	 */
	public ViewPager.OnPageChangeListener viewpagerChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) { //表示当前selected状态的page索引
			viewpagerPoi = position;
			pagerselectdian();
			bannerTitle.setText(bannerList.get(viewpagerPoi % bannerList.size()).getInfotitle());
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) { //翻动时的事件
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {//状态改变事件
			
		}
	};
	
	/****
	 * listview的item点击listener
	 */
	protected AdapterView.OnItemClickListener infolistitemcClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list places two rows before the data rows, one of them the banner header, so
			// position 2 maps to index 0; taps on those first rows give a negative poi and are
			// ignored.
			poi = position - 2;
			if (poi >= 0) {
				Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi), "", "");
				if(intent!=null){
					// A nested fragment starts the activity through its parent, so the result goes
					// to the parent's onActivityResult and not straight to this one.
					if(getParentFragment()!=null){
						getParentFragment().startActivityForResult(intent, 3);
					}else{
						startActivityForResult(intent, 3);
					}
					getActivity().overridePendingTransition(R.anim.activity_in, 0);
				}
				
			}
		}
	};
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: prepareParams supplies the title used while binding views,
		// findViewById builds the list that initView wires up, and initView creates the service
		// that showfirstView calls.
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById();
		computeXYSize();
		initView();	
		showfirstView();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.infolist, container,false);
		// isShowMenu true means the host is a SlideMenuActivity, which lets onClick and onFling
		// cast getActivity() without checking.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		if(getParentFragment() == null){
			isShowTop = true;
		}else{
			isShowTop = false;
		}
		return root;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Drops results still queued on the handler so they are not applied while paused.
		handler.removeCallbacksAndMessages(null);
		if(BaseConfig.ISAUTO){
			bannerViewpager.stopAutoScroll();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(BaseConfig.ISAUTO){
			bannerViewpager.startAutoScroll();
		}
	}
	@Override
	public void onStop(){
		super.onStop();
		if(BaseConfig.ISAUTO){
			bannerViewpager.stopAutoScroll();
		}
	}
	/*****
	 * 根据手机屏幕大小算法出合适的 xy 偏移量
	 */
	private void computeXYSize() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// Scales thresholds from a 720x1280 reference; on a 1080x1920 screen X = 80*1080/720 = 120
		// px and Y = 150*1920/1280 = 225 px, with integer division after the multiply.
		FLING_MIN_XDISTANCE = 80 * width / 720;
		FLING_MIN_YDISTANCE = 150 * height / 1280;
	}
	
	/***
	 * 根据resource id进行init控件
	 */
	private void findViewById() {
		// Must run before prepareHeadView, which sizes the banner from windowWidth.
		computeViewSize();
		back = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
		top_text = (TextView) root.findViewById(R.id.top_title_txt);
		nodataRl = (LinearLayout) root.findViewById(R.id.list_nodata_layout);
		list = (SingleLayoutListView) root.findViewById(R.id.list);
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		list.setOnTouchListener(this);
		prepareHeadView();
		// The header is added here, before initView sets the adapter on the list.
		list.addHeaderView(headView);
		top_text.setText(title);
		if(isShowTop)  //无父fragment时显示头部
			top_rl.setVisibility(View.VISIBLE);
		else
			top_rl.setVisibility(View.GONE);
		
		if(isShowMenu){  //宿主为侧滑菜单页
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
			settingBtn.setVisibility(View.VISIBLE);
		}else{
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		}
		// Fed from onTouch, so the flings handled in onFling are those made on the list.
		mGestureDetector = new GestureDetector(getActivity(),this);
		mGestureDetector.setIsLongpressEnabled(true);
	}
	//获取设备物理宽高
	private void computeViewSize() {
		// 通过DisplayMetrics来获取屏幕的信息，通过Metrics的三个参数来关联三个不同的值
		DisplayMetrics dm = new DisplayMetrics();
		// 获取宽、高是关键（像素和屏幕密度）
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Dots per inch over the 160 dpi baseline, e.g. 480 dpi gives 3.0.
		density = densityDpi / 160d; // 获取当前屏幕密度，160dpi一个基准值
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}
	
	/**
	 * 初始化轮播头部
	 */
	private void prepareHeadView() {
		headView = LayoutInflater.from(getActivity()).inflate(R.layout.infolist_item_viewpager, null);
		bannerViewpager = (AutoScrollViewPager) headView.findViewById(R.id.infolist_banner_viewpager);
		bannerTitle = (TextView)headView.findViewById(R.id.infolist_banner_text);
		bannerRl = (RelativeLayout) headView.findViewById(R.id.infolist_banner_rl);
		dianLinear = (LinearLayout) headView.findViewById(R.id.dian);
		// 16:9 banner across the full width, e.g. 1080 px wide gives 1080*9/16 = 607 px high.
		int bigheight = windowWidth * 9/16;
		RelativeLayout.LayoutParams bigParams = new RelativeLayout.LayoutParams(windowWidth, bigheight);  //设置轮播banner的宽高
		bannerRl.setLayoutParams(bigParams);
		bannerViewpager.setOnPageChangeListener(viewpagerChangeListener);
		bannerViewpager.setInterval(2000);//设置轮播间隔时间
		bannerViewpager.setSlideBorderMode(1);//设置viewpager活动边界控制
	}
	
	/***
	 * 处理请求链接回调
	 */
	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			public void handleMessage(Message msg) {	
				// A null or empty banner result is ignored and the current banner stays.
				if (msg.what == InfoListBlf.BANNER_LIST) {					
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;					
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}
				} else if (msg.what == InfoListBlf.INFO_LIST) {	
					requestSuccess = true;
					if (more) {
						list.setLoadFailed(false);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView(moreList);

				} else if (msg.what == 123) {
					ArrayList<InfoListEntity> moreList = (ArrayList<InfoListEntity>) msg.obj;
					showView(moreList);

				} else if (msg.what == 456) {
					ArrayList<InfoListEntity> bannerList = (ArrayList<InfoListEntity>) msg.obj;					
					if (bannerList != null && bannerList.size() > 0) {
						showBannerView(bannerList);
					}
				} else {
					if (more) {
						list.setLoadFailed(true);
						list.onLoadMoreComplete();
					} else {
						list.onRefreshComplete();
					}
					if(isrequesting){
						if(arrayList.size()<=0&&bannerList.size()<=0){
							nodataRl.setVisibility(View.VISIBLE);
						}else{
							nodataRl.setVisibility(View.GONE);
						}
					}
					
				}
				super.handleMessage(msg);
			}
		};
		// The service gets this handler, so every response it produces comes back through
		// handleMessage above.
		infoListService = new InfoListBlf(getActivity(), handler);
		listsAdapter = new InfoListAdapter(arrayList, getActivity());
		list.setAdapter(listsAdapter);
		list.setOnItemClickListener(infolistitemcClickListener);
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				requestBannerData();
				requestData();
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				requestData();
			}
		});
		back.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}
	
	/***
	 * 请求数据手动下拉刷新
	 */
	public void showfirstView() {
		refresh = true;
		more = false;
		// Starts the refresh indicator by hand. Both the getBannerInfoList/getInfoList calls and
		// the request methods reply through the handler, so the show methods can run more than
		// once for one start.
		list.goRefresh();
		infoListService.getBannerInfoList(bannerid, orderType);
		infoListService.getInfoList(resid, orderType);
		requestBannerData();
		requestData();
	}
	/***
	 * 请求数据入口
	 */
	public void requestData() {
		isrequesting = true;
		// The cursors are cleared on every call, so a refresh always sends empty ones and only
		// load-more fills them from the last loaded entry.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// With orderType 1 the cursor is the last entry's topId and orderId, turned into
			// strings; with an empty list the cursors stay empty.
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size() - 1).getTopId() + "";
				orderId = arrayList.get(arrayList.size() - 1).getOrderId() + "";
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size() - 1).getTime();
			}
			type = 2;
		}
		// The final false marks a list request; requestBannerData sends true with bannerid instead
		// of resid.
		infoListService.requestInfoList(resid, orderType, topId, orderId, time, type, false);
	}
	/***
	 * 请求轮播图
	 */
	public void requestBannerData() {
		// These cursor fields are shared with requestData; the banner request always goes out with
		// them empty and with the current type value.
		topId = "";
		orderId = "";
		time = "";
		infoListService.requestInfoList(bannerid, orderType, topId, orderId, time, type, true);
	}

	/***
	 * 列表数据回调显示
	 * @param moreList
	 */
	protected void showView(ArrayList<InfoListEntity> moreList) {
		if (refresh) {
			// A refresh swaps in the new list object, so the adapter is handed the new reference
			// through notifyChanged.
			arrayList = moreList;
		} else if (more) {
			arrayList.addAll(moreList);
		}
		if(requestSuccess){
			if(arrayList.size()<=0&&bannerList.size()<=0){
				nodataRl.setVisibility(View.VISIBLE);
			}else{
				nodataRl.setVisibility(View.GONE);
			}
		}
		listsAdapter.notifyChanged(arrayList);
	}
	
	/***
	 * 显示banner
	 * @param morebannerList
	 */
	protected void showBannerView(ArrayList<InfoListEntity> morebannerList) {
		// A new adapter is built for every banner result, which resets the pager.
		bannerList = morebannerList;			
		bannerAdapter = new InfolistBannerAdapter(getActivity(), bannerList);
		bannerViewpager.setAdapter(bannerAdapter);
		// Starting at size*500 leaves room to swipe both ways, e.g. 4 banners start at 2000; that
		// is a multiple of the size, so resetting viewpagerPoi to 0 below selects the same banner.
		if(bannerList.size() > 1){
			bannerViewpager.setCurrentItem(bannerList.size() * 500);  //轮播  设置当前索引值。
		}
		viewpagerPoi = 0;
		bannerTitle.setText(bannerList.get(viewpagerPoi).getInfotitle());
		pagerselectdian();
	}
	/**
	 *	banner添加小圆点 
	 */
	public void pagerselectdian(){
		
		// All dots are rebuilt on every page change, one per banner, as 8x8 px views with an 8 px
		// right margin; only the current one gets the selected background.
		dianLinear.removeAllViews();
		TextView[] textViews = new TextView[bannerList.size()];
		for (int i = 0; i < bannerList.size(); i++) {
			// Dots are skipped while the fragment is detached, since getActivity() is then null.
			if (getActivity() != null) {
				TextView text = new TextView(getActivity());
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(8, 8);
				layout.setMargins(0, 0, 8, 0);
				text.setLayoutParams(layout);
				textViews[i] = text;
				if (i == viewpagerPoi % bannerList.size()) {
					textViews[i].setBackgroundResource(R.drawable.infolist_banner_select);
				} else {
					textViews[i].setBackgroundResource(R.drawable.infolist_banner_normal);
				}
				dianLinear.addView(textViews[i]);
			}
		}
	}

	/****
	 * 参数初始化
	 */
	@SuppressLint("ResourceAsColor")
	public void prepareParams() {
		Bundle bundle = getArguments(); //获得点击消息传递的id等信息
		if(bundle != null)
		{
			// Missing keys fall back to empty ids and title and to orderType 1.
			resid = bundle.getString("resourceid", "");// 传递过来的栏目id
			title = bundle.getString("title", "");// 传递过来的栏目名
			orderType = bundle.getInt("orderType", 1);// 获取请求方式
			bannerid = bundle.getString("bannerid", ""); // banner栏目id
		} 
	}

	/** 根据上个界面返回结果更新已读状态 */
	public void getResultData(Intent data) {
		// Only a returned entity marked read replaces the row at poi, keeping list order, and the
		// read state is also passed to the service.
		InfoListEntity entity = (InfoListEntity) data.getSerializableExtra("listEntity");
		if (entity.isRead()) {
			infoListService.isRead(entity.getInfoId());
			if (poi >= 0) {
				arrayList.remove(poi);
				arrayList.add(poi, entity);
				listsAdapter.notifyDataSetChanged();
			}
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 33 and 44 are accepted only when the extra "result" is "readok".
		if ((resultCode == 33 || resultCode == 44) && data != null) {
			if ("readok".equals(data.getStringExtra("result"))) {
				getResultData(data);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.top_back_btn)
		{
			if(isShowMenu){	//宿主为侧滑菜单页
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}
		else if(v.getId()==R.id.top_setting_btn)
		{
			// Unlike the back button, this checks the host type itself, so it does nothing outside
			// a SlideMenuActivity.
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			} 
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	/**
	 * fragment 的手势滑动
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The whole fling is ignored while OtherUtil.isFastDoubleClick() reports true.
		if(!OtherUtil.isFastDoubleClick()){
			// Leftward fling longer than the X threshold with |velocityX| above 5; the menu opens
			// only if vertical drift stays within the Y threshold.
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE // 右>左
					&& Math.abs(velocityX) > 5) { 
				if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE) {
				} else {
					if (getActivity() instanceof SlideMenuActivity) { //显示右侧栏位
						SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
						homeActivity.showSecondaryMenu();
					} 
				}
				
				
			} else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE
					&& !(Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE)) {
				if(isShowMenu){ //显示左侧栏位
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showMenu();
				}else{ //关闭当前主页内容
					getActivity().finish();
				}
			}
		}
		// Returns false so the fling is never consumed here.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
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
		// Every gesture callback returns false, so this returns false and the list still handles
		// its own scrolling, clicks and pulls.
		return mGestureDetector.onTouchEvent(event);
	}

}
