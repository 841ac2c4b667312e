/*
 * Shows a two-pane subscription browser: a left list of categories and a right list of resources
 * for the selected category, both read through SubscribeBlf's getters. initData gives SubscribeBlf
 * a Handler, fills both adapters from what the getters return right away, then starts the
 * requests, and the handler re-reads the lists as messages arrive. classid links the panes: every
 * category reload resets it to the first category, taps on the left list change it, and
 * queryInfoData always reads the right pane for the current classid. Tapping a resource opens
 * WrapFragmentActivity with a ColumnEntity built from it.
 */
package com.eldero.android.product.components.base.subscribe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.android.product.components.base.subscribe.adapter.SubscribeClassifyAdapter;
import com.eldero.android.product.components.base.subscribe.adapter.SubscribeListAdapter;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

@ContentView(R.layout.subscribe_infolist)
public class SubscribeListActivity extends BaseActivity {

	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	@ViewInject(R.id.subscribe_progressbar)
	private ProgressBar subscribe_progressbar;
	@ViewInject(R.id.subscribe_classify_listview)
	private ListView classify_listview;
	@ViewInject(R.id.subscribe_info_listview)
	private ListView info_listview;
	@ViewInject(R.id.top_back_btn)
	public Button backBtn;
	@ViewInject(R.id.subscribe_nodata)
	private LinearLayout nodataLinear;
	@ViewInject(R.id.subscribe_linear)
	private LinearLayout subscribe_linear;

	private SubscribeClassifyAdapter classifyAdapter;
	private SubscribeListAdapter listAdapter;

	protected Handler handler;
	protected SubscribeBlf subscribeService;

	/**
	 * Stays false until the first SUBCLASSIFY message has been handled; before then, an empty
	 * category list leaves the no-data view hidden instead of showing it.
	 */
	private boolean requestSuccess = false;
	public String loginid = "";
	/**
	 * Category whose resources fill the right pane; it is only assigned when a category list is
	 * non-empty, so a reload that finds no categories keeps the old value.
	 */
	private String classid = "";

	/**
	 * Index of the selected left row; being static, it is shared by every instance of this
	 * activity and outlives each one, and queryClassifyData resets it to 0.
	 */
	public static int selectitem_position = 0;

	// 数据结构
	private ArrayList<SubscribeClassifyEntity> classifyList = new ArrayList<SubscribeClassifyEntity>();
	private ArrayList<SubscribeEntity> infoList = new ArrayList<SubscribeEntity>();
	
	@Override
	public void prepareParams() {
		loginid = this.getIntent().getStringExtra("loginid");
		if(loginid == null){
			loginid = "";
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		
		top_text.setText(R.string.subscribe_title);
		subscribe_progressbar.setVisibility(View.VISIBLE);
		nodataLinear.setVisibility(View.GONE);
		subscribe_linear.setVisibility(View.GONE);
		/* 按钮监听 */
		backBtn.setOnClickListener(backOnClickListener);
		classify_listview.setOnItemClickListener(classifyItemClickListener);
		info_listview.setOnItemClickListener(subItemClickListener);
		super.initWidget();
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initData() {
		// SUBCLASSIFY reloads both panes because new categories can change classid; BOOKCATES
		// reloads only the right pane for the current classid; any other what value only switches
		// between the no-data view and the panes, based on the categories already held. The
		// progress bar is hidden for every message.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				subscribe_progressbar.setVisibility(View.GONE);
				// 子频道查询handler
				if (msg.what == SubscribeBlf.SUBCLASSIFY) {
					// 更新classify
					queryClassifyData();
					// 更新info
					queryInfoData();
					// Set after queryClassifyData, so the reload done for this same message still
					// treats an empty list as not yet loaded.
					requestSuccess = true;
				} else if (msg.what == SubscribeBlf.BOOKCATES) {
					// 此异步任务完成后再更新
					queryInfoData();
				} else {
					if (classifyList != null && classifyList.size() > 0) {
						nodataLinear.setVisibility(View.GONE);
						subscribe_linear.setVisibility(View.VISIBLE);
					} else {
						nodataLinear.setVisibility(View.VISIBLE);
						subscribe_linear.setVisibility(View.GONE);
					}
				}
			}
		};

		// 构造方法
		subscribeService = new SubscribeBlf(this, handler);

		classifyAdapter = new SubscribeClassifyAdapter(this, classifyList);
		classify_listview.setAdapter(classifyAdapter);

		listAdapter = new SubscribeListAdapter(this, infoList, loginid);
		info_listview.setAdapter(listAdapter);

		// 查询
		queryClassifyData();
		// 查询
		queryInfoData();
		// 请求栏目数据
		requestData();

		super.initData();
	}

	/**
	 * 查询左侧栏目数据
	 */
	private void queryClassifyData() {
		// Replaces classifyList with a new list and passes it to the adapter, and the selection
		// returns to the first row; e.g. with categories A, B, C, classid becomes A's id.
		classifyList = subscribeService.getSubClassify();
		selectitem_position = 0;
		classifyAdapter.notifyChanged(classifyList);
		if (classifyList.size() > 0) {
			classid = classifyList.get(0).getClassid();
			subscribe_progressbar.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.GONE);
			subscribe_linear.setVisibility(View.VISIBLE);
		} else {
			if (requestSuccess) {
				nodataLinear.setVisibility(View.VISIBLE);
				subscribe_linear.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 查询右侧资源数据
	 */
	private void queryInfoData() {
		// Replaces infoList rather than editing it, so the item click listener indexes the same
		// list the adapter last received.
		infoList = subscribeService.getSubInfo(classid);
		listAdapter.notifyChanged(infoList);
	}

	/**
	 * 请求栏目,包括分类栏目和资源数据
	 * */
	public void requestData() {
		// Returns before any data arrives; the panes change only when the handler later receives
		// messages.
		subscribeService.requestSubClassify();
		subscribeService.requestBookcates();
	}

	/**
	 * 子栏目点击事件
	 */
	public AdapterView.OnItemClickListener classifyItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the row that is already selected does nothing, so the right pane is not
			// reloaded for the same category.
			if (selectitem_position != position) {
				selectitem_position = position;
				// 更新adapter
				classifyAdapter.notifyDataSetChanged();
				classid = classifyList.get(position).getClassid();
				queryInfoData();
			}
		}
	};
	
	
	/**
	 * 右侧item点击事件,跳转
	 * */
	public AdapterView.OnItemClickListener subItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Uses position directly as the infoList index, then copies the needed fields into a
			// ColumnEntity, which must be Serializable or Parcelable for putExtra to accept it.
			SubscribeEntity entity = infoList.get(position);
			ColumnEntity columnrntity = new ColumnEntity();
			columnrntity.setResourceId(entity.getResourceId());
			columnrntity.setResourceName(entity.getResourceName());
			columnrntity.setResourceType(entity.getResourceType());
			columnrntity.setCommonType(entity.getCommonType());
			columnrntity.setHudongType(entity.getHudongType());
			columnrntity.setHudongUrl(entity.getHudongUrl());
			columnrntity.setIslogin(entity.getIslogin());
			columnrntity.setBannerid(entity.getBannerid());
			columnrntity.setWeibotype(entity.getWeibotype());
			Intent intent = new Intent(SubscribeListActivity.this,
					WrapFragmentActivity.class);
			intent.putExtra("from", "classify");
			intent.putExtra("classifyEntity", columnrntity);
			startActivity(intent);
		}
	};
	
	/**
	 * 左侧顶部返回按钮
	 */
	public View.OnClickListener backOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	};

}
