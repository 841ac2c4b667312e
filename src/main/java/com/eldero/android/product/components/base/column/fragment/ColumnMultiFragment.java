/*
 * Shows a drill-down list of columns: the root list comes from ColumnBlf, tapping an entry that
 * has child columns shows that child list, and tapping a leaf opens WrapFragmentActivity with the
 * entry. Two parallel stacks hold the navigation state: lists keeps one page of entries per level
 * and cataids the matching column id, with cateId always the id on top of cataids. The back button
 * and a rightward fling pop a level, or at the root open the sliding menu or finish the activity.
 * A leftward fling opens the secondary menu, and a RESOURCE_INFO message on the handler given to
 * ColumnBlf re-reads the root page.
 */
package com.eldero.android.product.components.base.column.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.adapter.ColumnMultiAdapter;
import com.eldero.android.product.components.base.column.model.ColumnBlf;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class ColumnMultiFragment extends Fragment implements View.OnTouchListener, GestureDetector.OnGestureListener{
	
	//当前页面可见列表
	private ListView classify_list;
	//返回和设置
	private Button backbtn,settingBtn;
	//标题
	private TextView titleTxt;
	//加载网络或者加载页面
	private ProgressBar progressBar;
	/**
	 * Created in initView and handed to ColumnBlf; RESOURCE_INFO means the root column was loaded,
	 * any other what only ends the loading state.
	 */
	private Handler handler;
	// 无数据
	private LinearLayout nodataLinear;
	//滑动回调
	private GestureDetector mGestureDetector;
	// 列表适配器
	private ColumnMultiAdapter classifyMultAdapter;
	//操作类
	private ColumnBlf classifyService;
	//数据
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	//id
	private String cateId;
	//title
	private String title;
	/**
	 * Stack of displayed pages: the last element is the list the ListView shows, and item
	 * positions index into it. Index 0 is the root page, and its size matches cataids once
	 * initView has run.
	 */
	public  ArrayList<ArrayList<ColumnEntity>>  lists;
	/**
	 * Column ids parallel to lists, starting with the root id added in initView; entry i is the id
	 * that page i was loaded for.
	 */
	private ArrayList<String> cataids = new ArrayList<String>();
	public RelativeLayout top_rl;
	//是否隐藏导航栏
	protected boolean isShowTop = true;
	/**
	 * Minimum horizontal travel in pixels for a fling to count, set by computeXYSize;
	 * FLING_MIN_YDISTANCE is the largest vertical drift still accepted.
	 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	private View view;
	//是否显示侧滑按钮
	protected boolean isShowMenu = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.column_multi_fragment, container, false);
		// isShowMenu follows the host type, so the SlideMenuActivity casts guarded by it match
		// this check.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		// Only a top-level fragment shows its own title bar; findviewById applies this flag.
		if(this.getParentFragment() == null){
			isShowTop = true;
		}else{
			isShowTop = false;
		}
		return view;
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: prepareParams sets title and cateId used by findviewById and initView,
		// findviewById applies the flags from onCreateView, and initView needs the views found
		// there.
		prepareParams();
		findviewById();
		computeXYSize();
		initView();
	}
	/**
	 * 获取屏幕尺寸
	 */
	private void computeXYSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int H = metrics.heightPixels;
		int W = metrics.widthPixels;
		// Thresholds scale from 80 and 150 pixels on a 720 by 1280 screen with integer math; a
		// 1080 by 1920 display gives 1080*80/720 = 120 and 1920*150/1280 = 225.
		FLING_MIN_XDISTANCE = W*80/720;
		FLING_MIN_YDISTANCE = H*150/1280;
	}

	private void findviewById() {
		top_rl = (RelativeLayout) view.findViewById(com.eldero.platform.R.id.top_rl);
		backbtn = (Button)view.findViewById(R.id.top_back_btn);
		settingBtn = (Button)view.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView)view.findViewById(R.id.top_title_txt);
		progressBar = (ProgressBar)view.findViewById(R.id.classify_progressbar);
		nodataLinear = (LinearLayout) view.findViewById(R.id.classify_nodata);
		classify_list = (ListView)view.findViewById(R.id.classify_mult_list);
		// A transparent selector hides the default highlight on pressed rows.
		classify_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The page stack starts empty; requestDate pushes the root page.
		lists = new ArrayList<ArrayList<ColumnEntity>>();
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		if(isShowMenu){
			backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
			//添加设置按钮
			settingBtn.setVisibility(View.VISIBLE);
		}else{
			backbtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		}
		titleTxt.setText(title);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Touches on the list feed the gesture detector for fling handling; the detector itself is
		// built at the end of this method.
		classify_list.setOnTouchListener(this);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == ColumnBlf.RESOURCE_INFO) {
					progressBar.setVisibility(View.GONE);
					requestSuccess();
				} else {
					progressBar.setVisibility(View.GONE);
					// 无数据时显示无数据提示
					if (classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}

		};
		// The root id enters cataids before requestDate pushes the root page, so both stacks grow
		// together.
		cataids.add(cateId);
		// ColumnBlf reports back through this handler, so the handler must exist before any
		// request is made.
		classifyService = new ColumnBlf(getActivity(), handler);
		requestDate();
		setListener();
		mGestureDetector = new GestureDetector(getActivity(), this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

	// 请求数据
	private void requestDate() {
		// Starts in the loading state; if showNowView finds entries already available, they are
		// shown and the spinner is hidden while the request still runs.
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		showNowView();
		if (classifyList.size() > 0) {
			progressBar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
		}
		lists.add(classifyList);
		classifyService.requestColUrl(cateId);

	}
	
	private void requestSuccess() {
		// The reply is for the root column. While a sub-column is shown, only the root page on
		// the stack is reloaded, and the shown page stays.
		if (lists.size() > 1) {
			lists.set(0, classifyService.getColInfo(cataids.get(0), cataids.get(0)));
			return;
		}
		// At the root level, reload the shown list and adapter, then swap the stack's single page
		// for the new list so item clicks index the entries on screen.
		showNowView();
		// 刷新列表数据
		if (classifyList.size() > 0) {
			nodataLinear.setVisibility(View.GONE);
		} else {
			nodataLinear.setVisibility(View.VISIBLE);
		}
		// Replaces the top of the stack, which is the root here.
		lists.remove(lists.size()-1);
		lists.add(classifyList);
	}

	/**
	 * 显示当前信息展示列表
	 */
	private void showNowView() {
		// Reads the page for cateId, which at the root is the root page; it also replaces
		// classifyList, which handleMessage checks for the no-data view.
		classifyList = classifyService.getColInfo(cateId,cateId);
		classifyMultAdapter = new ColumnMultiAdapter(ColumnMultiFragment.this.getActivity(), classifyList);
		classify_list.setAdapter(classifyMultAdapter);
	}

	/**
	 * 监听事件
	 */
	public void setListener() {
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rapid repeat taps are dropped so one tap cannot push two levels or start two
				// activities.
				if (OtherUtil.isFastDoubleClick()) {
					return;
				}
				// position indexes the page on top of the stack, the one the adapter shows.
				ColumnEntity entity = lists.get(lists.size()-1).get(position);
				ArrayList<ColumnEntity> nextList = new ArrayList<ColumnEntity>();
				nextList = classifyService.getColInfo(cateId, entity.getResourceId());
				// A non-empty child list means the entry has sub-columns and is pushed; an empty
				// one means a leaf, opened in WrapFragmentActivity with the entity as an extra.
				if (nextList.size() > 0) {
					//点击包含二层及以上的栏目
					if(isShowMenu){
						// Below the root, the back button shows an arrow even in menu mode.
						backbtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
					}
					cateId = entity.getResourceId();
					cataids.add(cateId);
					classifyMultAdapter = new ColumnMultiAdapter(getActivity(), nextList);
					classify_list.setAdapter(classifyMultAdapter);
					lists.add(nextList);
				}else{
					Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
					intent.putExtra("from", "classify");
					intent.putExtra("classifyEntity", entity);
					startActivity(intent);
				}

			}
		});

		// 点击返回上一层目
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (lists.size() > 1) {
					ArrayList<ColumnEntity> nowpageList = new ArrayList<ColumnEntity>();
					// Pop page and id together, then make the new top id current so later clicks
					// and reloads use it.
					lists.remove(lists.size()-1);
					cataids.remove(cataids.size()-1);
					cateId = cataids.get(cataids.size()-1);
					nowpageList = lists.get(lists.size()-1);
					classifyMultAdapter = new ColumnMultiAdapter(getActivity(), nowpageList);
					classify_list.setAdapter(classifyMultAdapter);
					// Back at the root in menu mode, the menu icon returns.
					if(lists.size() == 1 && isShowMenu){
						backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
					}
				}else{
					// At the root, back opens the sliding menu in a SlideMenuActivity host,
					// otherwise closes the activity.
					if(isShowMenu){
						backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
						SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();  
						homeActivity.showMenu();
					}else{
						getActivity().finish();
					}
				}
			}
		});
		settingBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity() instanceof SlideMenuActivity){
					SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();  
					homeActivity.showSecondaryMenu();
				}
			}
		});

	}
	
	public void prepareParams(){
		 // Without arguments getArguments returns null and this throws.
		 Bundle arg = getArguments();
		 cateId = arg.getString("cateId");
		 title = arg.getString("title");
	}
	

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings straight after another click or fling are ignored.
		if(OtherUtil.isFastDoubleClick()){
			return false;
		}
		// Leftward fling opens the secondary menu.
		if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE  && Math.abs(velocityX) >   5) {
			// Fling left
			float y = Math.abs(e1.getY() - e2.getY() );
			// A leftward fling has passed: with a 120 px threshold, moving from x=600 to x=450 at
			// over 5 px/s qualifies, but vertical drift above FLING_MIN_YDISTANCE, say 240 against
			// 225, rejects it.
			if( y > FLING_MIN_YDISTANCE ){
				return false;//滑动坐标差> FLING_MIN_YDISTANCE判定为无效滑动
			}
			if(getActivity() instanceof SlideMenuActivity){
				SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();  
				homeActivity.showSecondaryMenu();
			}
		} else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE  ) {
			// Fling right
			float y = Math.abs(e1.getY() - e2.getY() );
			// A rightward fling needs no velocity check and acts like back at the root, whatever
			// the current depth of the stack.
			if( y > FLING_MIN_YDISTANCE ){
				return false;//滑动坐标差大于FLING_MIN_YDISTANCE判定为无效滑动
			}
			if(isShowMenu){
				backbtn.setBackgroundResource(R.drawable.top_backbtn_selector);
				SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();  
				homeActivity.showMenu();
			}else{
				getActivity().finish();
			}
		} 
		// Returning false leaves the fling unconsumed.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
		// With every callback here returning false, the detector consumes nothing and the ListView
		// keeps its own scrolling and item clicks.
		return mGestureDetector.onTouchEvent(event);
	}
	
	
}
