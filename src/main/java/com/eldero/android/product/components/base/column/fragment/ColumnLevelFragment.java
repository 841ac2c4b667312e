/*
 * Shows a column's sub-columns as a grid inside a pull-to-refresh scroll view and opens
 * WrapFragmentActivity for a tapped entry. onActivityCreated reads channelId and title from the
 * arguments, looks up the views, then wires a Handler and ColumnBlf and starts the first load with
 * getAllcolInfo and requestAllcolUrl. Handler messages drive the screen. RESOURCE_INFO sets
 * requestSuccess and calls getAllcolInfo again. What 123 carries is a list that replaces the
 * grid's contents, and any other value hides the progress bar. The back button opens the sliding
 * menu when the host is SlideMenuActivity and otherwise finishes the activity.
 */
package com.eldero.android.product.components.base.column.fragment;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.view.MyGridView;
import com.eldero.android.platform.widget.pullToRefresh.PushRefreshScrollView;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.adapter.ColumnLevelAdapter;
import com.eldero.android.product.components.base.column.model.ColumnBlf;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 分类存在二级菜单的Fragment
 **/
public class ColumnLevelFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		PushRefreshScrollView.OnRefreshListener{
	private Button backBtn, settingBtn;
	private MyGridView classifyGridView;
	private ProgressBar progressBar;
	private PushRefreshScrollView refreshScrollView;
	private ColumnLevelAdapter adapter;
	/**
	 * The same instance is handed to the adapter, so it is only changed in place.
	 */
	private ArrayList<ColumnEntity> classifyList = new ArrayList<ColumnEntity>();
	/**
	 * Replaced by the list carried in each 123 message.
	 */
	private ArrayList<ColumnEntity> refreshList = new ArrayList<ColumnEntity>();
	private ColumnBlf classifyService;
	private LinearLayout nodataLinear;
	private Handler handler;
	private View root;
	private String channelId, title;
	private TextView titleTxt;
	/**
	 * Overwritten in onCreateView from the host activity type, so the initial true is never used.
	 */
	protected boolean isShowMenu =true;
	/**
	 * Until RESOURCE_INFO arrives, showView leaves the no-data view hidden even when the list is
	 * empty.
	 */
	private boolean requestSuccess = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.column_level_fragment, container, false);
		if (getActivity() instanceof SlideMenuActivity) {
			isShowMenu = true;
		} else {
			isShowMenu = false;
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// prepareParams must run first because findviewById sets the title, and initView needs the
		// views found.
		prepareParams();
		findviewById();
		initView();
	}

	/**
	 * 获取组件实例
	 */
	private void findviewById() {
		backBtn = (Button) root.findViewById(R.id.top_back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) root.findViewById(R.id.top_title_txt);
		progressBar = (ProgressBar)root.findViewById(R.id.classify_progressbar);
		nodataLinear = (LinearLayout)root.findViewById(R.id.classify_nodata);
		refreshScrollView = (PushRefreshScrollView)root.findViewById(R.id.classify_level_scroll);
		// The grid is inflated without a parent and added into the scroll view as its child.
		classifyGridView = (MyGridView)LayoutInflater.from(getActivity()).inflate(R.layout.column_level_grid, null);
		refreshScrollView.addChild(classifyGridView);
		
		titleTxt.setText(title);
		if (isShowMenu) {
			backBtn.setBackgroundResource(R.drawable.top_backbtn_selector);
			settingBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		}
		
	}

	/**
	 * 初始化数据
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every message ends the pull-to-refresh indicator, whatever its type.
				refreshScrollView.onRefreshComplete();
				if(msg.what == ColumnBlf.RESOURCE_INFO){
					progressBar.setVisibility(View.GONE);
					requestSuccess = true;
					classifyService.getAllcolInfo(channelId);
				}else if(msg.what == 123){
					refreshList = (ArrayList<ColumnEntity>) msg.obj;
					// An empty list leaves the progress bar as it is; showView still decides the
					// no-data view.
					if(refreshList.size()>0){
						progressBar.setVisibility(View.GONE);
						nodataLinear.setVisibility(View.GONE);
					}
					showView();
				}else{
					// For any other message, the no-data view appears only when the grid is
					// already empty, so a failed refresh keeps the current entries.
					progressBar.setVisibility(View.GONE);
					if(classifyList.size()>0){
						nodataLinear.setVisibility(View.GONE);
					}else{
						nodataLinear.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		adapter = new ColumnLevelAdapter(getActivity(), classifyList);
		classifyGridView.setAdapter(adapter);
		// The service gets the handler created above; showFirstView needs it set.
		classifyService = new ColumnBlf(getActivity(), handler);
		showFirstView();
		refreshScrollView.setonRefreshListener(this);
		classifyGridView.setOnItemClickListener(this);
		backBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
	}

	/**
	 * 获取上个Fragment传递过来的id值，标题值
	 */
	public void prepareParams() {
		Bundle bundle = getArguments();
		// The fragment must be created with arguments; a null Bundle throws here.
		channelId = bundle.getString("channelId");
		title = bundle.getString("title");
	}

	/**
	 * 首次加载列表
	 */
	private void showFirstView() {
		progressBar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		classifyService.getAllcolInfo(channelId);
		classifyService.requestAllcolUrl(channelId);
	}

	/**
	 * 显示列表
	 */
	private void showView(){
		// Copying into classifyList instead of reassigning keeps the adapter's reference valid for
		// notifyDataSetChanged.
		classifyList.clear();
		classifyList.addAll(refreshList);
		if(requestSuccess){
			if(classifyList.size()>0){
				nodataLinear.setVisibility(View.GONE);
			}else{
				nodataLinear.setVisibility(View.VISIBLE);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes classifyList, the same list the adapter shows.
		ColumnEntity entity = classifyList.get(position);
		Intent intent = new Intent(getActivity(), WrapFragmentActivity.class);
		intent.putExtra("from", "classify");
		intent.putExtra("classifyEntity", entity);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.top_back_btn){
			if(isShowMenu){
				// The cast holds because isShowMenu is true only when the host is
				// SlideMenuActivity.
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			}else{
				getActivity().finish();
			}
		}else if(view.getId() == R.id.top_setting_btn){
			if(getActivity() instanceof SlideMenuActivity){
				SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}

	@Override
	public void onRefresh() {
		// A refresh only repeats the server request; unlike the first load it does not call
		// getAllcolInfo directly.
		classifyService.requestAllcolUrl(channelId);
	}
	
	
}
