/*
 * Shows the suggestions submitted for one solicitation in a pull-to-refresh list with automatic
 * load-more. initView reads the "solicitationId" extra, builds the Handler, binds the adapter to
 * arrayList and makes the first request. onRefresh and onLoadMore set the refresh and more flags
 * and call requestData, which turns them into a request type and paging cursor. SuggestionBlf
 * answers through the Handler, and showView either replaces or extends arrayList depending on the
 * refresh flag.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.interaction.suggestion.adapter.SuggestionListAdapter;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class SuggestionListActivity extends BaseActivity implements SingleLayoutListView.OnRefreshListener,SingleLayoutListView.OnLoadMoreListener,View.OnClickListener{
	private SingleLayoutListView listView;
	private TextView titleTxt; 
    private Button back_btn;
    public Button settingBtn;
	private SuggestionBlf ideaLevyService;
	private SuggestionListAdapter adapter;
	/**
	 * The adapter holds this same list object, so the list is only cleared and appended to, never
	 * reassigned.
	 */
	private ArrayList<SuggestionListEntity> arrayList = new ArrayList<SuggestionListEntity>();
	private ArrayList<SuggestionListEntity> refreshArrayList =  new ArrayList<SuggestionListEntity>();
	private String solicitationId;
	/**
	 * Starts true, so the answer to the request made in initView replaces the empty list.
	 */
	private boolean refresh = true;
	private boolean more = false;
	/**
	 * Never changed here, so load-more always pages by topid and orderid rather than by time.
	 */
	private int orderType = 1;
	private String topId = "";
	private String orderId = "";
	private String time = "";
	private String flag = "";
	private int type = 1;
	private int count = 10;
	/**数据访问到的回调*/
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_list);
		findViewById();
		initView();
	}

	private void findViewById() {
		listView = (SingleLayoutListView)findViewById(R.id.idealevy_listview);
		back_btn = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		
		//top
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("意见列表");
		
		//listview
		listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        back_btn.setOnClickListener(this);
	}
	
	private void initView() {
		solicitationId = getIntent().getStringExtra("solicitationId");
		handler = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
            	// Called for every message, so the refresh or load indicator stops even when the
            	// message is not an IDEA_LIST result.
            	listView.onRefreshComplete();
                if (msg.what == SuggestionBlf.IDEA_LIST) {
                	// 刷新回调处理
                	refreshArrayList = (ArrayList<SuggestionListEntity>) msg.obj;
                	showView();
                	
                }
            }
        };
        
        adapter = new SuggestionListAdapter(this, arrayList);
        listView.setAdapter(adapter);
		ideaLevyService = new SuggestionBlf(SuggestionListActivity.this, handler);
		requestData();
	}
	
	private void requestData() {
		// The cursor values are cleared on every call, so a refresh, or a load-more on an empty
		// list, sends empty strings.
		topId = "";
        orderId = "";
        time = "";
		if (refresh) {
			type = 1;
		}else if (more) {
			// The cursor is the last loaded row: with 10 rows shown, item 9's topid and orderid
			// are sent with type 2 and count 10, so the next page is keyed to that row.
			if (orderType == 1 && arrayList.size() > 0) {
				topId = arrayList.get(arrayList.size()-1).getTopid();
				orderId = arrayList.get(arrayList.size()-1).getOrderid();
			}
			if (orderType == 2 && arrayList.size() > 0) {
				time = arrayList.get(arrayList.size()-1).getTime();
			}
			type = 2;		
			
		}
		
		ideaLevyService.requestIdeaList(solicitationId,orderType,topId,orderId,time,flag,type,count);
	}
	
	private void showView() {
		
		if (refresh) {
			// A refresh replaces the rows; a load-more keeps them and appends the new page after
			// them.
			arrayList.clear();
		}
			
		arrayList.addAll(refreshArrayList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {
			SuggestionListActivity.this.finish();
			SuggestionListActivity.this.overridePendingTransition(0, R.anim.activity_out);
		}
	}

	@Override
	public void onLoadMore() {
		more = true;
		refresh = false;
		requestData();
	}

	@Override
	public void onRefresh() {
		refresh = true;
		more = false;
		requestData();
	}
}
