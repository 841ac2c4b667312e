/*
 * Shows the user's favorites as a paged pull-to-refresh list. FavoriteBlf fetches a page number
 * and answers through the handler built in initData; a what of 123 carries that page's entries.
 * showView either replaces the list with them after a refresh or appends them after a load-more,
 * and the refresh, more and nowpage fields decide which. poi remembers the opened row so
 * onActivityResult can drop it once it is no longer favorited.
 */
package com.eldero.android.product.components.base.favorite.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.ListIntentMethod;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.infoList.adapter.InfoListAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 收藏列表
 * @category FavoriteListActivity
 */
@ContentView(R.layout.infolist)
public class FavoriteListActivity extends BaseActivity{
	
	@ViewInject(R.id.list)
	public SingleLayoutListView list;//公共的下拉刷新列表
	@ViewInject(R.id.top_back_btn)
	public Button back;//返回按钮
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;//列表标题
	@ViewInject(com.eldero.platform.R.id.top_rl)
	public RelativeLayout top_rl;
	public Handler handler;
	@ViewInject(R.id.collection_nodata_layout)
	private LinearLayout nodata_layout;
	protected InfoListAdapter adapter;//数据适配器
	protected FavoriteBlf infoListService;//获取数据
	protected ArrayList<InfoListEntity> arrayList = new ArrayList<InfoListEntity>();//列表数据源
	protected ArrayList<InfoListEntity> moreList = new ArrayList<InfoListEntity>();//分页数据源
	protected boolean refresh = true;//判断是否是刷新
	protected boolean more = false;//判断是否是加载更多
	protected int nowpage = 1;//当前页数
	protected int poi; //位置
	
	/**
	 * 加载各控件
	 */
	public void initWidget() {
		list.setCanLoadMore(true);
		list.setAutoLoadMore(true);
		list.setCanRefresh(true);
		list.setMoveToFirstItemAfterRefresh(false);
		list.setDoRefreshOnUIChanged(false);
		top_text.setText(R.string.favorite_title);
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		super.initWidget();
	}
	/**
	 * 获取数据
	 */
	@SuppressLint("HandlerLeak")
	public void initData() {
		// Both spinners are stopped for every reply; any what other than 123 marks the list as
		// failed and, for a load-more, steps nowpage back so the next attempt asks for the same
		// page again.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				list.onRefreshComplete();
				list.onLoadMoreComplete();
				if (msg.what == 123) {
					list.setLoadFailed(false);
					moreList = (ArrayList<InfoListEntity>) (msg.obj);
					showView();
				} else {
					list.setLoadFailed(true);
					if(more){
						nowpage--;
					}
				}
				super.handleMessage(msg);
			};
		};
		adapter = new InfoListAdapter(arrayList, this);
		list.setAdapter(adapter);
		// FavoriteBlf is created only after the handler exists, since it receives it;
		// showfirstView then requests page 1.
		infoListService = new FavoriteBlf(this,handler);
		showfirstView();
		list.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh = true;
				more = false;
				nowpage = 1;
				infoListService.getInfoList(nowpage);
			}
		});
		list.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				more = true;
				refresh = false;
				nowpage++;
				infoListService.getInfoList(nowpage);
			}

		});
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is reduced by one before indexing arrayList, so position 1
				// opens arrayList[0]; poi keeps that index for onActivityResult.
				poi = position-1;
				Intent intent = ListIntentMethod.intentActivity(FavoriteListActivity.this, arrayList.get(poi),"","");
				if(null != intent){
					// Request code 3 is not checked on return; onActivityResult acts on the result
					// code alone.
					startActivityForResult(intent, 3);
					overridePendingTransition(R.anim.activity_in, 0);
				}
			}
		});
		super.initData();
	}
	
	public void showfirstView() {
		refresh = true;
		more = false;
		nowpage = 1;
		infoListService.getInfoList(nowpage);
	}
	
	/**
	 * 显示网络请求数据
	 */
	protected void showView() {
		// A refresh replaces the shown entries and a load-more appends to them; for example, if
		// page 2 brings 5 entries while 20 are shown, 25 are listed.
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(moreList);
		// A page of at least LIST_COUNT entries means more may follow, so load-more stays on; a
		// shorter page turns it off.
		if (moreList != null && moreList.size() >= BaseConfig.LIST_COUNT) {
			list.setCanLoadMore(true);
			list.setAutoLoadMore(true);
		} else {
			list.setCanLoadMore(false);
			list.setAutoLoadMore(false);
		}
		if(arrayList.size()>0){
			nodata_layout.setVisibility(View.GONE);
		}else{
			nodata_layout.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@OnClick(R.id.top_back_btn)
	public void backClick(View v){
		onBackPressed();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result codes 33 or 44 carrying the result readok are handled; any other return
		// leaves the list as it is.
		if(33 == resultCode || 44 == resultCode){
			if(null != data && "readok".equals(data.getStringExtra("result"))){
				InfoListEntity entity = (InfoListEntity)data.getSerializableExtra("listEntity");
				// The entity returned by the opened screen decides: if it is no longer a
				// collection, the row at poi is removed, which relies on arrayList being unchanged
				// since the click.
				if(!entity.isCollection()){
					arrayList.remove(poi);
				}
				if(arrayList.size() > 0){
					nodata_layout.setVisibility(View.GONE);
				}
				else{
					nodata_layout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
   
}
