/*
 * Lists phone numbers in a pull-to-refresh list fed by PhoneNumService through a Handler. onCreate
 * binds the views, builds the Handler and the service, and requests the list. A pull repeats the
 * request, and each REQUEST_LIST reply swaps in a new adapter over the ArrayList in msg.obj.
 * Tapping a row opens PhoneDetailListView, and the back button closes the screen.
 */
package com.eldero.android.product.components.servicelife.phoneNum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.PushRefreshListView;
import com.eldero.android.product.components.servicelife.phoneNum.adapter.PhoneNumListAdapter;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumListEntity;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PhoneNumList extends BaseActivity implements PushRefreshListView.OnRefreshListener,View.OnClickListener,AdapterView.OnItemClickListener {

	
	private PushRefreshListView phoneNumListView;
	private Button phonenum_back;
	private Handler handler;
	private PhoneNumService numService;
	private ArrayList<PhoneNumListEntity> numListEntities;
	private PhoneNumListAdapter phoneNumListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonenum_list);
		findViewById();
		// initView must run before requestData, because numService is created there along with the
		// Handler it reports to.
		initView();
		requestData();
	}
	private void findViewById() {
		phoneNumListView = (PushRefreshListView) findViewById(R.id.phonenum_listview);
		phoneNumListView.setonRefreshListener(this);
		phoneNumListView.setOnItemClickListener(this);
		phonenum_back = (Button) findViewById(R.id.phonenum_back);
		phonenum_back.setOnClickListener(this);
		
	}
		
	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Runs for every message, so a pull always ends, even when what is not
				// REQUEST_LIST and the list stays as it is.
				phoneNumListView.onRefreshComplete();
				if(msg.what == PhoneNumService.REQUEST_LIST){
					// This cast is unchecked, so for REQUEST_LIST the service must put an
					// ArrayList of PhoneNumListEntity in obj.
					numListEntities = (ArrayList<PhoneNumListEntity>) msg.obj;
					phoneNumListAdapter = new PhoneNumListAdapter(PhoneNumList.this,numListEntities);
					phoneNumListView.setAdapter(phoneNumListAdapter);
				}
			}
		};
		
		numService = new PhoneNumService(handler);
		
	}
	private void requestData() {
		numService.requestNumList();
	}
	@Override
	public void onRefresh() {
		requestData();
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.phonenum_back){
			this.finish();
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The Intent carries no extras and position is ignored, so every row opens the same detail
		// screen, which loads its own data.
		Intent intent = new Intent(this,PhoneDetailListView.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_in, 0);
	}

}
