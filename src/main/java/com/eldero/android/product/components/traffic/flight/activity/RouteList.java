/*
 * Lists the flights between two airports for a chosen date and opens the detail screen for a
 * tapped row. prepareParams reads the route codes and date from the Intent, and initView installs
 * a main-thread Handler, hands it to RouteSearchService and fires the request. The reply message
 * fills list and the adapter. A tap forwards the whole list with the row index, so RouteContent
 * picks the flight out itself.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.traffic.flight.adapter.RouteSearchListAdapter;
import com.eldero.android.product.components.traffic.flight.model.CityService;
import com.eldero.android.product.components.traffic.flight.model.FlightSearchEntity;
import com.eldero.android.product.components.traffic.flight.model.RouteSearchService;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class RouteList extends Activity{
	private ArrayList<FlightSearchEntity> list = new ArrayList<FlightSearchEntity>();
	private TextView top_text;
	private TextView routetime;
	private ListView listView;
	private Button back;
	private Handler handler;
	private RouteSearchService routeSearchService;
	private RouteSearchListAdapter routeSearchListAdapter;
	private ProgressBar progress;
	private String start;
	private String end;
	private String startno;
	private String endno;
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_routelist);
		findViewById();
		prepareParams();
		initView();
		
	}
	
	private void findViewById(){
		back = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		routetime = (TextView) findViewById(R.id.flight_route_time);
		listView = (ListView) findViewById(R.id.flight_routeslist);
		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		// The spinner shows from the start and is hidden by either reply the Handler accepts.
		progress.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// Created before the service because the service is constructed with it and reports back
		// through it.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// CITY_LIST is treated as success and msg.obj as the flight list; an empty list
				// shows a no-flights toast and leaves the ListView without an adapter.
				if(msg.what==CityService.CITY_LIST){
					progress.setVisibility(View.GONE);
					list=(ArrayList<FlightSearchEntity>) msg.obj;
					if(list.size()==0) { 
						MyToast.getInstance().showToast("没有航班信息！", RouteList.this);
					} else if(list.size()>0){
						routeSearchListAdapter=new RouteSearchListAdapter(list, RouteList.this);
						listView.setAdapter(routeSearchListAdapter);
					}
				}else if(msg.what == BaseConfig.REQUEST_FAIL){
					progress.setVisibility(View.GONE);
				}
			}
		};
		routeSearchService = new RouteSearchService(this, handler);
		// Sends the airport codes, not the display names, together with the date string.
		routeSearchService.requestRouteSearch(startno,endno,date);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RouteList.this.finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The row position indexes this same list in RouteContent, so list must be the one
				// the adapter was built from.
				intent.putExtra("routeList", list);
				intent.putExtra("time", date);
				intent.putExtra("position", position);
				intent.putExtra("title", "航班详情");
				intent.setClass(RouteList.this, RouteContent.class);
				startActivity(intent);	
			}
		});
	}
	
	private void prepareParams(){
		Intent intent = getIntent();
		start = intent.getStringExtra("start");
		end = intent.getStringExtra("end");
		startno = intent.getStringExtra("startno");
		endno = intent.getStringExtra("endno");
		date = intent.getStringExtra("date");
		// start and end are used only for the title, shown as the two names joined by a hyphen.
		top_text.setText(start+"-"+end);
		routetime.setText(date);
	}
}
