/*
 * Shows a pull-to-refresh, auto-load-more list of info entries for one resource id, backed by
 * InfoListBlf. onActivityCreated reads the arguments and sets up the list and top bar. It then
 * sizes the fling thresholds and builds the handler, adapter and InfoListBlf, then loads the
 * cached list and a fresh page. The refresh and more flags are shared state: they pick the paging
 * keys requestData sends and whether showView replaces or extends arrayList. Results come back on
 * the handler; clicking an item opens its detail for result, and a read reply swaps the updated
 * entry in at poi. Horizontal flings open the side menus or close the activity.
 */
package com.eldero.android.product.components.base.infoList.fragment;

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
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListBlf;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Implements the click, touch and gesture callbacks itself; touches on the list are fed to a
 * GestureDetector that calls back into onFling.
 */
@SuppressLint("NewApi")
public class InfoListFragment extends Fragment implements View.OnClickListener,View.OnTouchListener,GestureDetector.OnGestureListener{
	@ViewInject(R.id.list)
	public SingleLayoutListView list;
	@ViewInject(R.id.list_nodata_layout) 
	public LinearLayout nodataRl;
	@ViewInject(R.id.top_back_btn)
	public Button back;
	@ViewInject(R.id.top_setting_btn)
	public Button settingBtn;
    @ViewInject(R.id.top_title_txt)
	public TextView top_text;
    @ViewInject(com.eldero.platform.R.id.top_rl)
	public RelativeLayout top_rl;
	protected View root;
	public Handler handler;
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();
	protected InfoListAdapter listsAdapter;
	protected InfoListBlf infoListService;
	/**
	 * Exactly one of refresh and more is set true before each request; refresh makes showView
	 * clear arrayList, more makes requestData send the last item's paging keys.
	 */
	protected boolean refresh = true;
	protected boolean more = false;
	/**
	 * 1 pages by topId and orderId, 2 pages by time; read from the orderType argument.
	 */
	protected int orderType = 1;
	protected String topId = "";
	protected String orderId = "";
	protected String time = "";
	protected int type = 1;                           // 首次  请求
	protected String resid = "";
	protected boolean isShowTop = true;
	protected boolean isShowMenu = true;
	private GestureDetector mGestureDetector;       //手势检测
	/**
	 * Minimum horizontal and vertical travel in pixels, set by computeXYSize before any fling can
	 * arrive.
	 */
	private int FLING_MIN_XDISTANCE;     //滑动的距离
	private int FLING_MIN_YDISTANCE;     //滑动的距离
	/**
	 * Becomes true on the first INFO_LIST reply and is not reset here, so showView leaves the
	 * no-data panel alone until the network has answered once.
	 */
	private boolean requestSuccess = false;
	protected String title;
	/**
	 * arrayList index of the last clicked item, used when its detail returns a read result.
	 */
	protected int poi;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.infolist, container,false);
        ViewUtils.inject(this, root);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isShowMenu decides whether back opens the sliding menu or finishes; isShowTop hides the
        // top bar when this fragment is nested in a parent fragment.
        isShowMenu = (getActivity() instanceof SlideMenuActivity);
		isShowTop = getParentFragment()==null?true:false;
		// Order matters: prepareParams supplies the title findViewById shows, and initView creates
		// the handler and infoListService that showfirstView uses.
		prepareParams();
		findViewById();
		computeXYSize();
		initView();
		showfirstView();
	}

    /**
     * @Title: computeXYSize
     * @Description: TODO(计算最小滑动距离的 x y值)
     */
	private void computeXYSize(){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		// Scales an 80 px by 150 px budget from a 720x1280 reference screen; on 1080x1920 this
		// gives 1080*80/720 = 120 px across and 1920*150/1280 = 225 px down.
		FLING_MIN_XDISTANCE = (int) (screenWidth * 80 / 720.0);
		FLING_MIN_YDISTANCE = (int) (screenHeight * 150 / 1280.0);
	}
	
	/**
	 * @Title: findViewById
	 * @Description: 设置列表与顶部栏
	 */
	private void findViewById() {
		// Both pull-down refresh and automatic load-more are on; their listeners are attached in
		// initView.
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		list.setOnTouchListener(this);
		if (isShowMenu) {
			back.setBackgroundResource(R.drawable.top_backbtn_selector);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		}
		top_text.setText(title);
		if (isShowTop) {
			top_rl.setVisibility(View.VISIBLE);
		} else {
			top_rl.setVisibility(View.GONE);
		}
		// Long press is enabled but onLongPress does nothing.
		mGestureDetector = new GestureDetector(getActivity(),this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

    @SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
    		@Override
    		public void handleMessage(android.os.Message msg) {
    			// what == INFO_LIST is a network page, 123 is the cached list from getInfoList,
    			// and any other code is treated as a failure.
    			if (msg.what == InfoListBlf.INFO_LIST) {
    				// Ends whichever spinner the pending request started; a successful load-more
    				// also clears the failed state.
    				if (more) {
    					list.setLoadFailed(false);
    					list.onLoadMoreComplete();
    				} else {
    					list.onRefreshComplete();
    				}
    				requestSuccess = true;
    				// The page is kept in moreList so showView can either replace or extend
    				// arrayList with it.
    				moreList=(ArrayList<InfoListEntity>)msg.obj;
    				showView();
        		}else if(msg.what==123){
    				moreList=(ArrayList<InfoListEntity>)msg.obj;
    				showView();
        		}else{
        			// On failure the load-more footer is marked failed, and the no-data panel
        			// shows only when nothing is listed yet.
        			if(more){
    					list.setLoadFailed(true);
    					list.onLoadMoreComplete();
    				}else{
    					list.onRefreshComplete();
    				}
        			if(arrayList.size()>0){
        				nodataRl.setVisibility(View.GONE);
        			}else{
        				nodataRl.setVisibility(View.VISIBLE);
        			}
        		}
    			super.handleMessage(msg);
    		}
    	};
    	// The adapter wraps arrayList itself, so the list changes in place and
    	// notifyDataSetChanged redraws it.
    	listsAdapter = new InfoListAdapter(arrayList,getActivity());
    	list.setAdapter(listsAdapter);
    	infoListService = new InfoListBlf(getActivity(),handler);
    	list.setOnItemClickListener(infolistitemcClickListener);
    	// 头部刷新 页面
   		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
   			@Override
   			public void onRefresh() {
   				refresh = true;
   				more = false;
   				requestData();
   			}
   		});
   		// 底部加载 页面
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

	/**
	 * @Title: showfirstView
	 * @Description: TODO(第一次 显示界面 ，如果有 缓存显示缓存)
	 */
	public void showfirstView(){
		refresh = true;
		more = false;
		// Cache and network replies both reach the handler while refresh is true, so each one
		// replaces arrayList with its own page.
		list.goRefresh();
		infoListService.getInfoList(resid,orderType);
		requestData();
	}
	/**
	 * @Title: requestData
	 * @Description: TODO(进行数据刷新 或加载更多)
	 */
	public void requestData(){
		// Keys are cleared first so a refresh, or a load-more on an empty list, sends empty
		// strings.
		topId = "";
		orderId = "";
		time = "";
		if (refresh) {
			type = 1;
		} else if (more) {
			// The last item is the cursor: with orderType 1 and a last entry of topId 5, orderId
			// 12 the request carries "5" and "12"; with orderType 2 it carries that entry's time.
			if(orderType == 1 && arrayList.size() > 0){
				topId = arrayList.get(arrayList.size()-1).getTopId() + "";
				orderId = arrayList.get(arrayList.size()-1).getOrderId() + "";
			}
			if(orderType == 2 && arrayList.size() > 0){
				time = arrayList.get(arrayList.size()-1).getTime();
			}
			type = 2;
		}
		infoListService.requestInfoList(resid,orderType,topId, orderId, time, type,false);
	}

	/**
	 * 更新列表
	 */
	protected void showView() {
		// A refresh drops the old rows before the new page is appended; a load-more keeps them.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		if(requestSuccess){
			if(arrayList.size()>0){
				nodataRl.setVisibility(View.GONE);
			}
			else{
				nodataRl.setVisibility(View.VISIBLE);
			}
		}
		listsAdapter.notifyDataSetChanged();
	}

    /**
     * @Title: prepareParams
     * @Description: TODO(接收进入此界面 传进来的数据)
     */
	public void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Missing arguments keep the defaults: empty resid and title, orderType 1.
			resid = bundle.getString("resourceid", "");
			title = bundle.getString("title", "");
			orderType = bundle.getInt("orderType", 1);

		}
	}
	
	/**
	 * Expects the returned intent to carry the updated entity under listEntity; only a read entity
	 * is stored in the read table and swapped in at poi.
	 */
	public void getResultData(Intent intent){
		InfoListEntity entity=(InfoListEntity)intent.getSerializableExtra("listEntity");
		if(entity.isRead()){
			infoListService.isRead(entity.getInfoId());
			arrayList.remove(poi);
			arrayList.add(poi, entity);
			listsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 列表中每条内容的点击事件
	 */
	protected  AdapterView.OnItemClickListener infolistitemcClickListener=new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list's reported position is one more than the arrayList index, so a click at
			// position 3 opens arrayList item 2.
			poi=position-1;
			Intent intent = ListIntentMethod.intentActivity(getActivity(), arrayList.get(poi),"","");
			if(intent!=null){
				// When nested, the parent fragment starts the activity and therefore receives its
				// result.
				if(getParentFragment()!=null){
					getParentFragment().startActivityForResult(intent, 3);
				}
				else{
					startActivityForResult(intent, 3);
				}
				getActivity().overridePendingTransition(R.anim.activity_in,0);
			}
			
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 carrying result=readok update the clicked entry.
		if ((resultCode == 33 || resultCode == 44)&& data!= null) {
			String readflag = data.getStringExtra("result");
			if ("readok".equals(readflag)) {
				getResultData(data);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Back opens the sliding menu inside SlideMenuActivity, else closes the activity; the
		// setting button opens the secondary menu.
		if (v.getId() == R.id.top_back_btn) { // 返回键
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}else if (v.getId() == R.id.top_setting_btn) {
			if (getActivity() instanceof SlideMenuActivity) {
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		 }  
	}


	/**
	 * onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY)    e1第一次按压的点    e2最后点   velocityX水平方向速度  velocityY竖直方向的速度(像素/秒)
	 */

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		// Flings are ignored while OtherUtil.isFastDoubleClick reports true.
		if(!OtherUtil.isFastDoubleClick()){
			// A leftward fling longer than FLING_MIN_XDISTANCE opens the secondary menu, and a
			// rightward one opens the menu or finishes; either is dropped if vertical travel
			// exceeds FLING_MIN_YDISTANCE. With the 120/225 thresholds, moving from x 600 to 450
			// with 40 px vertical drift counts as leftward.
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5){
				if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE){
		          		return false; 
		          }
				if(getActivity() instanceof SlideMenuActivity){
		            SlideMenuActivity homeActivity=(SlideMenuActivity)getActivity();
		            homeActivity.showSecondaryMenu();
		        }
			}else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE) {
				if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE){
					return false;
				}
				if(isShowMenu){
					SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
					slideMenuActivity.showMenu();
                }else{
                	getActivity().finish();
                }
             }
		}
		// Returning false leaves the fling unconsumed.
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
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
		// Passes every list touch to the detector so onFling can see it.
		return mGestureDetector.onTouchEvent(event);
	}

}
