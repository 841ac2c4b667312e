/*
 * Runs one violation query for the vehicle described by the intent extras and lists the records
 * found. onCreate binds the views, reads the extras, then initView builds the handler, passes it
 * to Wzcx_CCheck_Service and sends the request. That order matters because the request uses the
 * fields read from the extras. The handler takes either a record list under code 124 or a failure
 * under BaseConfig.REQUEST_FAIL. On success it stores the query and record count in the "carbreak"
 * preferences, and tapping a row opens CarBreakContent with that record's fields.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.traffic.vehicleViolation.adapter.CarResultListAdapter;
import com.eldero.android.product.components.traffic.vehicleViolation.model.CarSearchEntity;
import com.eldero.android.product.components.traffic.vehicleViolation.model.Wzcx_CCheck_Service;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 功能：违章查询结果显示
 */
public class CarBreakResult extends BaseActivity { 
	
	private Wzcx_CCheck_Service wzcx_CCheck_Service;
	private Button back;
	private ListView listView;
	private TextView title;
	/**
	 * engine and classa are "0" when the city does not require the engine number or the frame
	 * number respectively; they choose which identifiers are sent.
	 */
	private String city_code,abbr,chepaihao,chejiaohao,fadongji,engine,classa,title_name;
	private Handler handler;
	private ProgressDialog pDialog;
	/**
	 * Filled only by a successful response; item clicks index into it by position.
	 */
	private ArrayList<CarSearchEntity> list ;
	private CarResultListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_break_list);
		findViewById();
		parpreaParams();
		initView();
	}

	private void parpreaParams() {
		Bundle b = this.getIntent().getExtras();
		title_name = b.getString("title");
	
		city_code = b.getString("city_code");
		abbr = b.getString("abbr");
		chepaihao = b.getString("chepaihao");
		chejiaohao = b.getString("chejiaohao");
		fadongji = b.getString("fadongji");
		engine = b.getString("engine");
		classa = b.getString("classa");
		
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title_name);
		listView = (ListView) findViewById(R.id.car_result_list);
		// Shown just before the request is sent; each handler branch dismisses it.
		pDialog = new ProgressDialog(context);
		
	}

	/**
	 * 设置数据
	 */
	@SuppressLint("HandlerLeak")
	private void initView() {
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A response list is expected in msg.obj under this code.
				if(msg.what == 124) {
					pDialog.dismiss();
					list = (ArrayList<CarSearchEntity>) msg.obj;
					// An empty result only shows a toast, but both branches save the same keys, so
					// the preferences always hold the last successful query with "number" set to
					// the record count, here 0.
					if(list.size() == 0) {
						Toast.makeText(CarBreakResult.this, "本车暂无违章信息", Toast.LENGTH_SHORT).show();
						SharedPreferences sp = getSharedPreferences("carbreak", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("city_code", city_code);
						edit.putString("abbr", abbr);
						edit.putString("chepaihao", chepaihao);
						edit.putString("chejiaohao", chejiaohao);
						edit.putString("fadongji", fadongji);
						edit.putString("engine", engine);
						edit.putString("classa", classa);
						edit.putInt("number", list.size());
						edit.commit();
					} else if(list.size() > 0) {
						adapter = new CarResultListAdapter(list, context);
						listView.setAdapter(adapter);
						SharedPreferences sp = getSharedPreferences("carbreak", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("city_code", city_code);
						edit.putString("abbr", abbr);
						edit.putString("chepaihao", chepaihao);
						edit.putString("chejiaohao", chejiaohao);
						edit.putString("fadongji", fadongji);
						edit.putString("engine", engine);
						edit.putString("classa", classa);
						edit.putInt("number", list.size());
						edit.commit();
					}
				} else if(msg.what == BaseConfig.REQUEST_FAIL) {
					pDialog.dismiss();
					Toast.makeText(CarBreakResult.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		};
		// The service reports back through this handler, so the handler must exist before the
		// request below.
		wzcx_CCheck_Service = new Wzcx_CCheck_Service(context, handler);
		
		title.setText(title_name);
		// Chooses which identifiers to send: "0" marks a field the city does not need, and an
		// empty string is sent for it.
		if("0".equals(engine)) {
			try {
				pDialog.show();
				// The plate is sent as the URL-encoded region abbreviation followed by the plate
				// number; here the engine number is sent as an empty string.
				wzcx_CCheck_Service.CheckService(city_code, URLEncoder.encode(abbr, "utf-8")+chepaihao, "", chejiaohao);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else if("0".equals(classa)) {
			try {
				pDialog.show();
				wzcx_CCheck_Service.CheckService(city_code, URLEncoder.encode(abbr, "utf-8")+chepaihao, fadongji, "");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			try {
				pDialog.show();
				wzcx_CCheck_Service.CheckService(city_code,  URLEncoder.encode(abbr, "utf-8")+chepaihao, fadongji, chejiaohao);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// These keys must match the ones CarBreakContent reads.
				bundle.putString("code", list.get(position).getCode());
				bundle.putString("date", list.get(position).getDate());
				bundle.putString("area", list.get(position).getArea());
				bundle.putString("money", list.get(position).getMoney());
				bundle.putString("fen", list.get(position).getFen());
				bundle.putString("handled", list.get(position).getHandled());
				bundle.putString("act", list.get(position).getAct());
				intent.putExtras(bundle);
				intent.setClass(CarBreakResult.this, CarBreakContent.class);
				startActivity(intent);
			}
		});
	}
}
