/*
 * Shows a pull-to-refresh list of phone-number details loaded by PhoneNumService. onCreate binds
 * the views, builds the Handler and the service that posts to it, then makes the first request. A
 * pull repeats the request, and each reply stops the refresh indicator and rebuilds the adapter
 * from the entity in msg.obj.
 */
package com.eldero.android.product.components.servicelife.phoneNum.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.PushRefreshListView;
import com.eldero.android.product.components.servicelife.phoneNum.adapter.PhoneDetailListViewAdapter;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumDetailListEntity;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumService;
import com.eldero.sdgzt.jmportal.activity.R;

@SuppressLint("HandlerLeak")
public class PhoneDetailListView extends BaseActivity implements PushRefreshListView.OnRefreshListener,View.OnClickListener{

	private PushRefreshListView pushRefreshListView;
	private Button detail_back;
	private Handler handler;
	private PhoneNumService numService;
	private PhoneNumDetailListEntity numDetailListEntity;
	private PhoneDetailListViewAdapter detailListViewAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonenum_detail_list);
		// The views must exist before the Handler uses them, and initView must create numService
		// before requestData calls it.
		findViewById();
		initView();
		requestData();
	}

	/**
	 * This no-argument helper sits beside the inherited findViewById(int), which its body calls
	 * for each view.
	 */
	private void findViewById() {
		pushRefreshListView = (PushRefreshListView) findViewById(R.id.detail_listview);
		pushRefreshListView.setonRefreshListener(this);
		detail_back = (Button) findViewById(R.id.detail_back);
		detail_back.setOnClickListener(this);
	}

//	显示详细列表内容
	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Runs for every message, so a pull ends even when what is not REQUEST_DETAILLIST.
				// Only that code replaces the adapter.
				pushRefreshListView.onRefreshComplete();
				if(msg.what==PhoneNumService.REQUEST_DETAILLIST){
					numDetailListEntity = (PhoneNumDetailListEntity) msg.obj;
					detailListViewAdapter = new PhoneDetailListViewAdapter(PhoneDetailListView.this,numDetailListEntity);
					pushRefreshListView.setAdapter(detailListViewAdapter);
				}
			}
		};
		numService = new PhoneNumService(handler);
	}
	private void requestData() {
		numService.requestDetailList();
	}
	@Override
	public void onRefresh() {
		requestData();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.detail_back){
			this.finish();
			// An enter animation of 0 leaves the screen below unanimated while this one plays
			// activity_out.
			overridePendingTransition(0, R.anim.activity_out);
		}
	}

}
