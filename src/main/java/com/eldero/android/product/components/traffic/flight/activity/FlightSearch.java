/*
 * Collects a flight number and a date and opens FlightContent with them. Tapping the date field
 * toggles the soft keyboard and opens a date picker, seeded with today on first use and with the
 * last chosen date after that; the chosen date is written as year-MM-dd text. Search starts
 * FlightContent with the extras "number", "date" and "title" only when both fields are filled.
 * isshowdate is set by the dialog's onCreate and cleared by its onStop, which keeps a second
 * picker from opening while one is shown.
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
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 航班查询
 */
public class FlightSearch extends Activity {

	private Button back;
	private TextView top_text;
	private EditText number;
	private TextView date, search;
	protected String title;
	/**
	 * years stays 0 until a date is picked, and getDate uses that as the "nothing chosen yet"
	 * mark; months keeps the picker's zero-based month.
	 */
	private int years = 0, months, dates;
	private boolean isshowdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_search);
		findViewById();
		initView();
	}
	private void findViewById() {
		back=(Button)findViewById(R.id.top_back_btn);
		top_text=(TextView) findViewById(R.id.top_title_txt);
		number=(EditText) findViewById(R.id.flight_numbers);
		date=(TextView)findViewById(R.id.flight_date);
		search=(TextView)findViewById(R.id.flight_search);
		title=getIntent().getStringExtra("title");
		top_text.setText(title);
	}

	private void initView() {

		date.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				getDate();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FlightSearch.this.finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Both inputs are trimmed, so whitespace alone counts as empty; the three checks
				// give separate messages for both missing, number missing and date missing.
				if (TextUtils.isEmpty(number.getText().toString().trim())
						&& TextUtils
								.isEmpty(date.getText().toString().trim())) {
					MyToast.getInstance().showToast("信息不能为空！",
							FlightSearch.this);
				} else if (TextUtils
						.isEmpty(number.getText().toString().trim())) {
					MyToast.getInstance().showToast("航班号不能为空！",
							FlightSearch.this);
				} else if (TextUtils
						.isEmpty(date.getText().toString().trim())) {
					MyToast.getInstance().showToast("日期不能为空！",
							FlightSearch.this);
				} else {
					Intent it = new Intent();
					it.setClass(FlightSearch.this, FlightContent.class);
					it.putExtra("number", number.getText()
							.toString().trim());
					it.putExtra("date",
							date.getText().toString().trim());
					it.putExtra("title", "航班详情");
					startActivity(it);
				}
			}
		});
	}

	public void getDate(){
		// Time.month is zero-based like the picker's month, so today's values are passed straight
		// in.
		if(years == 0){
			Time t2 = new Time();
			t2.setToNow();
			int year2 = t2.year;
			int month2 = t2.month;
			int date2 = t2.monthDay;

			if(!isshowdate){
				new MyDatePickerDialog(FlightSearch.this, onDateSetListener1, year2, month2, date2).show();
			}

		}else{

			if(!isshowdate){
				new MyDatePickerDialog(FlightSearch.this, onDateSetListener1, years, months, dates).show();
			}

		}
	}

	/**
	 * month is zero-based, so month < 9 means the shown number month + 1 has one digit and needs a
	 * "-0" pad, and a day below 10 is padded the same way. For example, month 8 and day 7 give
	 * "-09-07", and month 9 and day 12 give "-10-12".
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int month, int day){
			years = year;
			months = month;
			dates = day;
			if(month < 9 && day < 10){
				date.setText(new StringBuilder().append(year).append("-0").append(month + 1).append("-0").append(day));
			}else if(month < 9 && day >= 10){
				date.setText(new StringBuilder().append(year).append("-0").append(month + 1).append("-").append(day));
			}else if(month >=9 && day < 10){
				date.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-0").append(day));
			}else{
				date.setText(new StringBuilder().append(year).append("-").append(month + 1).append("-").append(day));
			}
		}};
		/**
		 * Exists only to track visibility: onCreate raises isshowdate before the dialog builds,
		 * and onStop lowers it when the dialog goes away, so getDate can open a new one.
		 */
		class MyDatePickerDialog extends DatePickerDialog{

			public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
				super(context, callBack, year, monthOfYear, dayOfMonth);
			}

			protected void onCreate(Bundle savedInstanceState){
				isshowdate = true;
				super.onCreate(savedInstanceState);
			}
			protected void onStop(){
				isshowdate = false;
				super.onStop();
			}
		}
}
