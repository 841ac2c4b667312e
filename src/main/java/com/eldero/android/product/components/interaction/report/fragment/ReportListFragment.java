/*
 * Shows a list of public reports in a pull-to-refresh list that pages in more items as the user
 * scrolls, with buttons to send a report or open the user's own reports. Every server request goes
 * through ReportBif, and every reply comes back to the single Handler built in initView. That
 * Handler uses the refresh and more flags to decide whether a reply replaces the list or is
 * appended to it. The cursor max_id and the reload flag isneedrefesh are static, so they are
 * shared by every instance. Horizontal flings on the list open the sliding menus or close the
 * activity.
 */
package com.eldero.android.product.components.interaction.report.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.user.activity.UserCommonLogin;
import com.eldero.android.product.components.base.user.activity.UserPhoneLogin;
import com.eldero.android.product.components.base.user.activity.UserSocialLogin;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.activity.ReportDetailActivity;
import com.eldero.android.product.components.interaction.report.activity.ReportMyListActivity;
import com.eldero.android.product.components.interaction.report.activity.ReportSendActivity;
import com.eldero.android.product.components.interaction.report.adapter.ReportListAdapter;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.android.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 大家的报料列表
 */

public class ReportListFragment extends Fragment implements View.OnTouchListener,GestureDetector.OnGestureListener{
	
	/**
	 * Paging cursor sent with every list request: 0 asks for the first page, and load-more sets it
	 * to the id of the last item shown.
	 */
	public static int max_id=0;
	public static boolean openWhichList=false;
	/**
	 * When set, the next onResume reloads the list from the start and clears this flag.
	 */
	public static boolean isneedrefesh=false;
	private View root;
	private TextView mesg;
	private ReportListAdapter adapter;
	private RelativeLayout top_rel;
	private Button back_btn;
	private Button setting_btn;
	private TextView top_title;
	private SingleLayoutListView revelationlistview;
	private Handler handler;
	private ReportBif revelationService;
	/**
	 * Set while a reload is pending, so the reply replaces revelationList; it takes precedence
	 * over more in the Handler.
	 */
	private boolean refresh;
	/**
	 * Set while a next-page request is pending, so the reply is appended instead of replacing the
	 * list.
	 */
	private boolean more;
	private RelativeLayout wantask;
	private RelativeLayout oldask;
	private ArrayList<ReportEntity> revelationList=new ArrayList<ReportEntity>();
	private ArrayList<ReportEntity> revelationMoreList=new ArrayList<ReportEntity>();
	/**
	 * Filled by the reply to GetSOrtList and passed to the send-report screen in a Bundle.
	 */
	private ArrayList<ReportSortsEntity> sortList=new ArrayList<ReportSortsEntity>();
	private UserBlf userBlf;
	//手势检测，处理用户手部动作
	private GestureDetector mGestureDetector;
	/**
	 * Fling thresholds in pixels, scaled to the screen by computeXYSize before any touch reaches
	 * onFling.
	 */
	private int FLING_MIN_YDISTANCE;
	private int FLING_MIN_XDISTANCE;
	/**
	 * True only when the host activity is a SlideMenuActivity, which onFling relies on before
	 * casting.
	 */
	private boolean isShowMenu=true;
	private boolean isShowTop=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.report_list, null);
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The two flags are set first because findViewById reads them to style the top bar, and
		// findViewById must run before initView, which attaches listeners to the views it finds.
		super.onActivityCreated(savedInstanceState);
		//此Fragment可能被嵌入到其它的Fragment里
		if (getParentFragment() != null) {
			//嵌套在其它Fragment里时不显示顶部
			isShowTop = false;
		} else {
			isShowTop = true;
		}
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		findViewById();
		computeXYSize();
		initView();  
	}

	@Override
	public void onResume() {
		// The reload also sets refresh, so the reply replaces the current list rather than being
		// appended to it.
		if(isneedrefesh){
			max_id=0;
			isneedrefesh=false;
			this.refresh=true;
			revelationService.GetPublicFactList("10",max_id, "");
		}
		super.onResume();
	}
	
	/**
	 * 获取各个控件
	 */
	private void findViewById() {
		mesg=(TextView) root.findViewById(R.id.mesg);
		revelationlistview =(SingleLayoutListView) root.findViewById(R.id.revelation_infolist);
		revelationlistview.setCanLoadMore(true);
		revelationlistview.setAutoLoadMore(true);
		revelationlistview.setCanRefresh(true);
		revelationlistview.setMoveToFirstItemAfterRefresh(true);
		revelationlistview.setDoRefreshOnUIChanged(false);
		revelationlistview.setCacheColorHint(Color.TRANSPARENT);

		revelationlistview.setOnTouchListener(this);


		top_rel=(RelativeLayout) root.findViewById(R.id.revelation_top_rl);
		back_btn=(Button) top_rel.findViewById(R.id.top_back_btn);
		setting_btn=(Button) top_rel.findViewById(R.id.top_setting_btn);
		top_title=(TextView) top_rel.findViewById(R.id.top_title_txt);
		wantask = (RelativeLayout) root.findViewById(R.id.wantask);
		oldask = (RelativeLayout) root.findViewById(R.id.oldask);
		mesg.setVisibility(View.GONE);
		//如果是侧滑界面，则设置菜单按钮
		if (isShowMenu) {
			back_btn.setBackgroundResource(R.drawable.top_backbtn_selector);
			if (BaseConfig.SLIDE_MODE == 1) {
				setting_btn.setVisibility(View.GONE);
			} else {
				setting_btn.setVisibility(View.VISIBLE);
			}
		} else {
			back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
			setting_btn.setVisibility(View.GONE);
		}
		if (isShowTop) {
			top_rel.setVisibility(View.VISIBLE);
		} else {
			top_rel.setVisibility(View.GONE);
		}
		// The fragment must be created with arguments holding "title", or getArguments returns
		// null here.
		Bundle arg=getArguments();
		top_title.setText(arg.getString("title"));
		userBlf =new UserBlf(getActivity(), null);
		
		// Long press is enabled, but onLongPress does nothing, so only flings have an effect.
		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}
	
	
	/**
	 * 计算滑动操作的X轴或Y轴距离
	 */
	private void computeXYSize() {
		// The thresholds scale from a 720x1280 reference screen: a 1080x1920 display gives
		// 1080*80/720 = 120 px horizontally and 1920*150/1280 = 225 px vertically.
		DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mHeightPixels = dm.heightPixels;
        int mWidthPixels = dm.widthPixels;
        FLING_MIN_XDISTANCE = (mWidthPixels*80)/720;
        FLING_MIN_YDISTANCE = (mHeightPixels*150)/1280;
	}
	
	
	/**
	 * 加载View
	 */
	@SuppressLint("HandlerLeak")
	private void initView(){
		 // Replies with what 456 carry a list of reports and replies with what 123 carry the sort
		 // list. Any other code counts as a failed load.
		 handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(msg.what == 456){
						revelationlistview .setLoadFailed(false);
						// Refresh reply: stop the pull spinner and swap in the new list. showView
						// is skipped once the fragment has no activity, because it needs a
						// Context.
						if(ReportListFragment.this.refresh){
							revelationlistview.onRefreshComplete();
							ReportListFragment.this.revelationList=(ArrayList<ReportEntity>) msg.obj;
							if(ReportListFragment.this.getActivity()!=null){
								showView();
							}
							ReportListFragment.this.refresh=false;
						}else if(ReportListFragment.this.more){
							revelationlistview.onLoadMoreComplete();
							ReportListFragment.this.revelationMoreList=(ArrayList<ReportEntity>) msg.obj;
							if(ReportListFragment.this.getActivity()!=null){
								showMoreView();
							}
							ReportListFragment.this.more=false;
						}else{
							ReportListFragment.this.revelationList=(ArrayList<ReportEntity>) msg.obj;
							if(ReportListFragment.this.getActivity()!=null){
								showView();
							}
						}
					}else if(msg.what == 123){
						ReportListFragment.this.sortList=(ArrayList<ReportSortsEntity>) msg.obj;
					}else{
						// The spinner is ended only for a request this fragment is waiting on; both
						// flags are cleared, so a later page is not taken for the failed one's answer.
						revelationlistview.setLoadFailed(true);
						if(ReportListFragment.this.refresh){
							revelationlistview.onRefreshComplete();
						}
						if(ReportListFragment.this.more){
							revelationlistview.onLoadMoreComplete();
						}
						ReportListFragment.this.refresh=false;
						ReportListFragment.this.more=false;
					}
					super.handleMessage(msg);
				}
			};
			// The service posts its replies to this handler, so the handler must exist before the
			// first request below.
			revelationService = new ReportBif(getActivity(), handler);
			revelationService.GetSOrtList();
			showFirstView();
			
		//给RevelationListView绑定监听
		revelationlistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent();
				intent.putExtra("revelationList", ReportListFragment.this.revelationList);
				// Positions are shifted by one, so list position 1 opens revelationList index 0.
				// The selected item's media paths are stored in BaseConfig for the detail screen.
				intent.putExtra("position", position-1);
				intent.putExtra("titles", "大家的报料");
				BaseConfig.videourl=ReportListFragment.this.revelationList.get(position-1).getVideopath();
				BaseConfig.autiourl=ReportListFragment.this.revelationList.get(position-1).getAudiopath();
				intent.setClass(getActivity(), ReportDetailActivity.class);
				getActivity().startActivity(intent);
			}
	   });
		
	   //给RevelationListView绑定刷新监听
	   revelationlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener(){

			@Override
			public void onRefresh() {
				max_id=0;
				ReportListFragment.this.refresh=true;
				// The reload only runs when the list is scrolled to its first row. Otherwise the
				// spinner is closed at once and the flag cleared, so no later reply is taken for a
				// refresh.
				if(revelationlistview.getFirstVisiblePosition() == 0){
					revelationService.GetPublicFactList("10",max_id, "");
				}else{
					ReportListFragment.this.refresh=false;
					revelationlistview.onRefreshComplete();
				}
			}
	   });
	   
	   revelationlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener(){

			@Override
			public void onLoadMore() {
				// With an empty list there is no last id to page from, so nothing is requested and
				// more stays false. The id must parse as an int, or Integer.parseInt throws
				// NumberFormatException.
				if(ReportListFragment.this.revelationList.size()!=0){
					ReportListFragment.this.more=true;
					max_id=Integer.parseInt(ReportListFragment.this.revelationList.get(ReportListFragment.this.revelationList.size()-1).getId());
					revelationService.GetPublicFactList("10",max_id, "");
				}
			}
	   });


		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//显示左边菜单页面
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showMenu();
				}
			}
		});
		setting_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//显示右边菜单页面
				if (getActivity() instanceof SlideMenuActivity) {
					SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showSecondaryMenu();
				}
			}
		});
	   
	   wantask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user with no stored info is sent to the login screen chosen by LOGIN_TYPE,
				// with tragetName naming the send screen to open afterwards. The sort list travels
				// along in both cases.
				UserInfoEntity uesrentity=userBlf.getUserInfo();
				Intent intent=new Intent();
				if(uesrentity==null){
					if(BaseConfig.LOGIN_TYPE==0){
						intent.setClass(getActivity(), UserCommonLogin.class);
					}else if(BaseConfig.LOGIN_TYPE==1){
						intent.setClass(getActivity(), UserPhoneLogin.class);
					}else if(BaseConfig.LOGIN_TYPE==2){
						intent.setClass(getActivity(), UserSocialLogin.class);
					}
					intent.putExtra("tragetName", ReportSendActivity.class.getName());
				}else{
					intent.setClass(getActivity(), ReportSendActivity.class);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("sortList", sortList);
				intent.putExtra("tragetBundle",bundle);
				startActivity(intent);
				
			}
		});
	   
	   oldask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				UserInfoEntity uesrentity=userBlf.getUserInfo();
				// Same login routing as above, targeting the user's own report list. The slide-in
				// animation applies only when that list opens directly.
				if(uesrentity==null){
					Intent intent=new Intent();
					if(BaseConfig.LOGIN_TYPE==0){
						intent.setClass(getActivity(), UserCommonLogin.class);
					}else if(BaseConfig.LOGIN_TYPE==1){
						intent.setClass(getActivity(), UserPhoneLogin.class);
					}else if(BaseConfig.LOGIN_TYPE==2){
						intent.setClass(getActivity(), UserSocialLogin.class);
					}
					intent.putExtra("tragetName", ReportMyListActivity.class.getName());
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(), ReportMyListActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.activity_in, 0);
				}

			}
		});
	}


	public void showhomemenu() {
		
	}

	private void showFirstView(){
		// refresh is set so the first reply is handled as a replacement and ends the pull spinner.
		max_id=0;
		revelationService.GetPublicFactList("10",max_id, "");
		this.refresh=true;
	}
	/**
	 * 显示View
	 */
	private void showView(){
		// A new adapter is built over the current list on every full load.
		adapter=new ReportListAdapter(getActivity(),revelationList);
		revelationlistview.setAdapter(adapter);
	}
	
	private void showMoreView() {
		// The page is added to revelationList, which backs the adapter, and the list view is then
		// told to redraw. An empty page shows a toast instead.
		if (revelationMoreList.size()>0) {
			revelationList.addAll(revelationMoreList);
			adapter.notifyDataSetChanged();
		}else if (revelationMoreList.size()==0) {
			MyToast.getInstance().showToast("没有更多项了", getActivity());
		} 
	}
	
	/**
	 * 处理手势滑动事件
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		// The gesture callbacks other than onFling do nothing and return false, leaving the touch
		// to the list view.
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
		//快速连续触发时不处理
		if(!OtherUtil.isFastDoubleClick()){
			//手势向左滑动，显示右侧菜单
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
				if(!(Math.abs(e1.getY() -e2.getY()) > FLING_MIN_YDISTANCE)){
					//侧滑页面才显示菜单
					if (getActivity() instanceof SlideMenuActivity) {
						SlideMenuActivity	homeActivity = (SlideMenuActivity) getActivity();
						homeActivity.showSecondaryMenu();
					}
				}
			//手势向右滑动，显示左侧菜单
			} else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE && !(Math.abs(e1.getY() -e2.getY()) > FLING_MIN_YDISTANCE)) {
				// isShowMenu guarantees the cast to SlideMenuActivity. Without the sliding menu, a
				// rightward fling closes the activity instead.
				if (isShowMenu) {
					SlideMenuActivity	homeActivity = (SlideMenuActivity) getActivity();
					homeActivity.showMenu();
				} else {
					getActivity().finish();
				}
			}
		}
		// Returns false even after acting, so the fling is not reported as consumed.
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
		// Every list touch goes through the detector so flings are seen. When the detector reports
		// the event as unhandled, returning false lets the list view handle it as usual.
		return mGestureDetector.onTouchEvent(event);
	}
	
}
