/*
 * Lets the user pick departure and arrival airports and a departure date, then opens RouteList for
 * that route. Each endpoint keeps a display label in a TextView and an airport code in a field.
 * The city picker returns both through onActivityResult, and the swap button exchanges both pairs.
 * The date comes from a DatePickerDialog whose callback stores the picked numbers and writes
 * zero-padded text. Search is refused while the date text is empty.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.sdgzt.jmportal.activity.R;

public class RouteSearch extends Activity implements View.OnClickListener{
	private Button back;
	private ImageView change;
	private TextView search;
	private TextView top_text;
	private TextView start;
	private TextView end;
	private TextView date;
	protected String title;
	protected String cityStartName;
	protected String cityEndName;
	/**
	 * Defaults match the labels set in findViewById, so a search without picking cities sends
	 * codes consistent with what is shown.
	 */
	protected String cityStartNo = "NKG";
	protected String cityEndNo = "PEK";
	
	/**
	 * 0 means no date has been picked yet, which makes getDate open the picker on today.
	 */
	private int years = 0;
	private int months;
	private int dates;
	/**
	 * True while a MyDatePickerDialog is showing, so repeated taps cannot stack a second picker.
	 */
	private boolean isshowdate = false;
	
	DatePickerDialog.OnDateSetListener onDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			years = year;
			months = month;
			dates = day;
			// month is zero-based, so months < 9 means a displayed month of 1 to 9, which gets a
			// leading zero. Month 2 with day 5 ends in -03-05, and month 10 with day 12 ends in
			// -11-12.
			if (months < 9 && dates < 10) {
				date.setText(year + "-" + "0" + (month + 1) + "-" + "0" + day);
			} else if (months < 9 && dates >= 10) {
				date.setText(year + "-" + "0" + (month + 1) + "-" + day);
			} else if (months >= 9 && dates < 10) {
				date.setText(year + "-" + (month + 1) + "-" + "0" + day);
			} else {
				date.setText(year + "-" + (month + 1) + "-" + day);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_routesearch);
		findViewById();
		initView();
		
	}
	
	private void findViewById(){
		back = (Button) findViewById(R.id.top_back_btn);
		change = (ImageView) findViewById(R.id.flight_route_change);
		search = (TextView) findViewById(R.id.flight_route_search);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		start = (TextView) findViewById(R.id.flight_route_start);
		end = (TextView) findViewById(R.id.flight_route_end);
		date = (TextView) findViewById(R.id.flight_route_date);
		start.setText("南京");
		end.setText("北京");
		title = this.getIntent().getStringExtra("title");
		top_text.setText(title);
		
	}

	private void initView() {
		back.setOnClickListener(this);
		start.setOnClickListener(this);
		end.setOnClickListener(this);
		change.setOnClickListener(this);
		date.setOnClickListener(this);
		search.setOnClickListener(this);

	}
	
	class MyDatePickerDialog extends DatePickerDialog {
        public MyDatePickerDialog(Context context, OnDateSetListener callBack,
        		int year, int monthOfYear, int dayOfMonth) {
            super(context, callBack, year, monthOfYear, dayOfMonth);
        } 
        @Override
        protected void onCreate(Bundle savedInstanceState) {
        	// Set before the dialog builds itself and cleared in onStop, so the flag covers the
        	// time the dialog is shown.
        	isshowdate = true;
            super.onCreate(savedInstanceState);
        }
        @Override
        protected void onStop() {
        	isshowdate = false;
            super.onStop();
        }
	}
	
	/**
	 * Toggles the soft keyboard off, then opens the picker on today's date or on the last picked
	 * one; Time.month is zero-based like DatePickerDialog, so the values pass through unchanged.
	 */
	public void getDate() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		// 点击出现日期筛选框
		if (years == 0) {
			Time t2 = new Time();
			t2.setToNow();
			int yearr2 = t2.year;
			int monthr2 = t2.month;
			int dater2 = t2.monthDay;
			if(!isshowdate){
				new MyDatePickerDialog(this, onDateSetListener2, yearr2, monthr2, dater2).show();
			}
		} else {
			if(!isshowdate){
				new MyDatePickerDialog(this, onDateSetListener2, years, months, dates).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent it=new Intent();
		if(v.getId()==R.id.top_back_btn){
			finish();
		}else if (v.getId()==R.id.flight_route_start) {
			it.setClass(RouteSearch.this, CityList.class);
			it.putExtra("from", "RouteSearchStart");
			it.putExtra("title", "选择城市（机场）");//出发城市的选择
			this.startActivityForResult(it, 101);
		}else if (v.getId()==R.id.flight_route_end) {
			it.setClass(RouteSearch.this, CityList.class);
			it.putExtra("from", "RouteSearchEnd");
			it.putExtra("title", "选择城市（机场）");//到达城市的选择
			this.startActivityForResult(it, 102);
		}else if (v.getId()==R.id.flight_route_change) {
			// Swaps both the visible labels and the codes, keeping each code with its label;
			// cityStartName and cityEndName stay as they were.
			String starts = start.getText().toString().trim();
			String ends = end.getText().toString().trim();
			start.setText(ends);
			end.setText(starts);
			String midno = cityStartNo;
			cityStartNo = cityEndNo;
			cityEndNo = midno;
		}else if (v.getId()==R.id.flight_route_date) {
			getDate();
		}else if (v.getId()==R.id.flight_route_search) {
			// Only the date is checked; the route values are sent as they stand, with codes for
			// the query and labels for the next screen's title.
			if(TextUtils.isEmpty(date.getText().toString().trim())){
				MyToast.getInstance().showToast("出发时间不能为空！", this);
			}else{
				it.setClass(this, RouteList.class);
				it.putExtra("start", start.getText().toString().trim());
				it.putExtra("end", end.getText().toString().trim());
				it.putExtra("startno", cityStartNo);
				it.putExtra("endno", cityEndNo);
				it.putExtra("date", date.getText().toString().trim());
				startActivity(it);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 101 with result 11 carries the departure pair under StartName and StartNo, and
		// request 102 with result 12 carries the arrival pair under EndName and EndNo. Any other
		// result, or a null Intent, keeps the current choice.
		if (requestCode == 101) {
			if (resultCode == 11) {
				if (data != null) {
					cityStartName = data.getStringExtra("StartName");
					cityStartNo = data.getStringExtra("StartNo");
					start.setText(cityStartName);
				}
			}
		}else if (requestCode == 102) {
			if (resultCode == 12) {
				if (data != null) {
					cityEndName = data.getStringExtra("EndName");
					cityEndNo = data.getStringExtra("EndNo");
					end.setText(cityEndName);
				}
			}
		}
	}
}
