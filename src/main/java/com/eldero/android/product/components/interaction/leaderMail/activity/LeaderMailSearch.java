/*
 * Runs a keyword search over a paged list of mail file entries and shows the results. A click on
 * chaxun starts a new search, and scrolling to the end of the list loads the next page; both send
 * a request through LeaderMailBlf. The reply comes back to the Handler built in initView. The
 * refresh and more flags tell the handler whether to replace the shown rows or append to them. A
 * tapped row opens LeaderMailContent with its entity.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.interaction.leaderMail.adapter.LeaderMailFileListAdapter;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailFileEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class LeaderMailSearch extends BaseActivity {
	private SingleLayoutListView listView;
	private Button back;
	private TextView chaxun;
	private EditText et_searchcontent;
	private LinearLayout proRelLayout;
	private LeaderMailBlf leaderService;
	private LeaderMailFileListAdapter listAdapter;
	private Handler handler;
	/**
	 * The adapter is built over this same list object, so results appear by changing it in place
	 * and calling notifyDataSetChanged rather than by swapping in a new list.
	 */
	private ArrayList<LeaderMailFileEntity> list=new ArrayList<LeaderMailFileEntity>();
	private String logid = "";
	private String logpwd = "";
	/**
	 * One-based page number sent as "pagenum"; a new search resets it to 1 and each load-more adds
	 * one.
	 */
	private int nowpage = 1;
	private String keyword;
	/**
	 * These flags tell the handler how to treat a reply: after a new search refresh is true and
	 * more false, after a load-more it is the other way round, so a reply either replaces the list
	 * or is appended to it.
	 */
	protected boolean refresh=true;
	protected boolean more=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_search);
		findViewById();
		initView();
	}
	private void findViewById(){
		back=(Button) findViewById(R.id.back);
		chaxun=(TextView) findViewById(R.id.chaxun);
		et_searchcontent=(EditText) findViewById(R.id.et_searchcontent);
		proRelLayout = (LinearLayout)findViewById(R.id.proRelLayout);
		listView=(SingleLayoutListView) findViewById(R.id.leadermailbox_list);
		// Pull-down refresh is off, so new searches start only from the chaxun click, while
		// reaching the list end triggers load-more.
		listView.setCanLoadMore(true);
		listView.setAutoLoadMore(true);
		listView.setCanRefresh(false);
		listView.setMoveToFirstItemAfterRefresh(false);
		listView.setDoRefreshOnUIChanged(false);
		
	}
	@SuppressLint("HandlerLeak")
	private void initView(){
		handler = new Handler(){
			public void handleMessage(Message msg) {
				// A what of 222 carries the page in msg.obj as an ArrayList of entities; any other
				// what is handled as a failed request.
				if(msg.what == 222){
					listView.setLoadFailed(false);
					ArrayList<LeaderMailFileEntity> moreList = new ArrayList<LeaderMailFileEntity>();
					moreList = (ArrayList<LeaderMailFileEntity>) msg.obj; 
					if(refresh){
						proRelLayout.setVisibility(View.GONE);
						// An empty first page only shows a toast; showView still runs below and
						// leaves the list empty.
						if(moreList.size() <= 0){
							//没有检索结果
							MyToast.getInstance().showToast("未能检索到任何信息", LeaderMailSearch.this);
						}
					}else {//加载更多
						if(more){
							listView.onLoadMoreComplete();
						}
					}
					showView(moreList);
				}else {
					if(refresh){
						proRelLayout.setVisibility(View.GONE);
					}else if(more){
						// Undoes the increment made in onLoadMore so the next attempt asks for the
						// same page, e.g. page 2 fails, nowpage goes back to 1, and the next
						// scroll asks for 2 again.
						nowpage = nowpage -1;
						listView.setLoadFailed(true);
						listView.onLoadMoreComplete();
					}
				}
				
			};
		};
		// The service reports back through this handler, so the handler has to exist before the
		// service is built.
		leaderService = new LeaderMailBlf(this, handler);
		listAdapter = new LeaderMailFileListAdapter(this, list);
		
		listView.setAdapter(listAdapter);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				LeaderMailSearch.this.overridePendingTransition(0,R.anim.activity_out);
			}
		});
		chaxun.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new OtherUtil().closeSoftInput(LeaderMailSearch.this);
				// Old results are cleared before the keyword is checked, so an empty keyword still
				// empties the list.
				list.clear();
				listAdapter.notifyDataSetChanged();
				keyword = et_searchcontent.getText().toString();
				if(keyword == null || "".equals(keyword)){
					MyToast.getInstance().showToast("请输关入标题", LeaderMailSearch.this);
				}else {
					refresh=true;
					more=false;
					nowpage=1;
					proRelLayout.setVisibility(View.VISIBLE);
					requestData();
				}
			}
		});
		//加载更多
		listView.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				refresh=false;
				more=true;
				nowpage = nowpage+1;
				requestData();
			}
		});
		listView.setOnItemClickListener(listener);
	}
	/**
	 * The Bundle holds the page, logid, logpwd and keyword; this class never reassigns logid or
	 * logpwd, so each request sends their initial values. The result arrives later through the
	 * handler.
	 */
	private void requestData(){
		Bundle bundle = new Bundle();
		bundle.putInt("pagenum",nowpage);
		bundle.putString("logid", logid);
		bundle.putString("pwd", logpwd);
		bundle.putString("keyword", keyword);
		leaderService.getFileList(bundle);
	}
	/** 填充列表 */
	protected void showView(ArrayList<LeaderMailFileEntity> moreList) {
		System.out.println("=====showView=====");
		// On a new search the page replaces the list; on load-more it is appended after the
		// earlier pages.
		if(refresh){
			list.clear();
		}
		list.addAll(moreList);
		listAdapter.notifyDataSetChanged();
	}
	
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(LeaderMailSearch.this, LeaderMailContent.class);
			intent.putExtra("flagWho", 222);
			// The code takes the row index as the click position minus one, so position 1 opens
			// element 0; that index is also passed as "position", together with flagWho 222.
			intent.putExtra("entity", list.get(position - 1));
			intent.putExtra("position", position - 1);
			startActivity(intent);
			LeaderMailSearch.this.overridePendingTransition(R.anim.activity_in,0);
			
		}
	};
}
