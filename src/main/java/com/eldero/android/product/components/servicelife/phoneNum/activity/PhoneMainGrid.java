/*
 * Shows a grid of PhoneNumGridEntity items inside a pull-to-refresh scroll view, with two buttons
 * that open the host's side menus. onCreateView inflates the layout, wires the views, creates the
 * Handler and PhoneNumService, and requests the grid. Each reply stops refreshing, and a
 * REQUEST_GRID reply rebuilds the adapter from the ArrayList in msg.obj. Tapping any cell opens
 * PhoneNumList.
 */
package com.eldero.android.product.components.servicelife.phoneNum.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.eldero.android.platform.view.MyGridView;
import com.eldero.android.platform.widget.pullToRefresh.PushRefreshScrollView;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.servicelife.phoneNum.adapter.PhoneMainGridAdapter;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumGridEntity;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class PhoneMainGrid extends Fragment implements PushRefreshScrollView.OnRefreshListener,AdapterView.OnItemClickListener, View.OnClickListener {

	private View root;
	private PushRefreshScrollView refreshScrollView;
	private MyGridView gridView;
	private Button backbtn,setbtn;
	private Handler handler;
	private PhoneNumService numService;
	private ArrayList<PhoneNumGridEntity> arrayList;
	private PhoneMainGridAdapter mainGridAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// root has to be set before findViewById runs, because every view lookup except the grid
		// goes through it.
		root=inflater.inflate(R.layout.phonenum_main, null);
		findViewById();
		initView();
		requestData();
		return root;
	}
	private void findViewById() {
		refreshScrollView=(PushRefreshScrollView) root.findViewById(R.id.scrollview1);
		// The grid is inflated from its own layout rather than found in root, and it appears only
		// once addChild places it in the scroll view below.
		gridView=(MyGridView) LayoutInflater.from(getActivity()).inflate(
				R.layout.phonenum_main_grid, null);
		backbtn=(Button) root.findViewById(R.id.phone_backbtn);
		setbtn=(Button) root.findViewById(R.id.phone_setbtn);
		backbtn.setOnClickListener(this);
		setbtn.setOnClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(this);
		refreshScrollView.addChild(gridView);
		refreshScrollView.setonRefreshListener(this);
		refreshScrollView.onRefreshComplete();
	}

//  显示号码
	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				refreshScrollView.onRefreshComplete();
				if(msg.what == PhoneNumService.REQUEST_GRID){
					// This cast is unchecked, so msg.obj must hold an ArrayList of
					// PhoneNumGridEntity whenever what equals REQUEST_GRID.
					arrayList = (ArrayList<PhoneNumGridEntity>) msg.obj;
					mainGridAdapter = new PhoneMainGridAdapter(getActivity(),arrayList);
					gridView.setAdapter(mainGridAdapter);
				}
			}
		};
		numService=new PhoneNumService(handler);
		
	}
	@Override
	public void onRefresh() {
		requestData();
		
	}
	private void requestData() {
		numService.requestNumGrid();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// position and id are ignored, so every cell opens the same PhoneNumList screen with no
		// extras.
		Intent intent=new Intent(getActivity(), PhoneNumList.class);
		startActivity(intent);
		// The host activity plays activity_in for the new screen and no exit animation for itself.
		getActivity().overridePendingTransition(R.anim.activity_in, 0);
	}

	@Override
	public void onClick(View v) {
		// The host must be a SlideMenuActivity, because any other host throws ClassCastException
		// on the first button tap.
		SlideMenuActivity homeActivity=(SlideMenuActivity) getActivity();
		if(v.getId()==R.id.phone_backbtn){
			// phone_backbtn opens the primary menu, and phone_setbtn opens the secondary menu.
			homeActivity.showMenu();
		}else if(v.getId()==R.id.phone_setbtn){
			homeActivity.showSecondaryMenu();
		}
	}

}
