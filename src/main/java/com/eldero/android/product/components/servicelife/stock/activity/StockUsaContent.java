/*
 * Shows details of one US stock whose code arrives in the "code" Intent extra. initView creates a
 * Handler and gives it to StockService, and the reply to requestStockUsa comes back as a message.
 * handleMessage stores the list and, when it is not empty, fills the captions with assign and the
 * values and chart with prepareParams, all from the first entry. The radio buttons switch the
 * chart among five image URLs of that entry, and both title-bar buttons finish with result code
 * 10.
 */
package com.eldero.android.product.components.servicelife.stock.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.smartImageView.SmartImageView;
import com.eldero.android.product.components.servicelife.stock.model.StockService;
import com.eldero.android.product.components.servicelife.stock.model.StockUsaEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class StockUsaContent extends Activity {

	private TextView top_text;
	private Button back;
	private Button search;
	private TextView text1;
	private TextView text2;
	private TextView text3;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView text10;
	private TextView text20;
	private TextView text30;
	private TextView text40;
	private TextView text50;
	private TextView text60;
	private SmartImageView stock_img;
	private TextView textno1;
	private TextView textno2;
	private TextView textno3;
	private LinearLayout linear2;
	private View view1;
	private StockService stockService;
	private Handler handler;
	/**
	 * Replaced by the message's list on each reply; only index 0 is read, and only after the size
	 * check in handleMessage.
	 */
	private ArrayList<StockUsaEntity> Usalist = new ArrayList<StockUsaEntity>();// 美股的list
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private RadioButton radio4;
	private RadioButton radio5;
	private RadioGroup radioGroup;
	private String codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_content);
		findViewById();
		initView();
	}

	private void findViewById() {
		// Read before the views are found; initView passes this value unchanged to
		// requestStockUsa.
		codes = getIntent().getStringExtra("code");
		back = (Button) findViewById(R.id.top_back_btn);
		search = (Button) findViewById(R.id.top_search_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		linear2.setVisibility(View.GONE);
		view1 = findViewById(R.id.view1);
		stock_img = (SmartImageView) findViewById(R.id.stock_img);
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radio1 = (RadioButton) findViewById(R.id.radio_button0);
		radio2 = (RadioButton) findViewById(R.id.radio_button1);
		radio3 = (RadioButton) findViewById(R.id.radio_button2);
		radio4 = (RadioButton) findViewById(R.id.radio_button3);
		radio5 = (RadioButton) findViewById(R.id.radio_button4);
		textno1 = (TextView) findViewById(R.id.textno1);
		textno2 = (TextView) findViewById(R.id.textno2);
		textno3 = (TextView) findViewById(R.id.textno3);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text10 = (TextView) findViewById(R.id.text10);
		text20 = (TextView) findViewById(R.id.text20);
		text30 = (TextView) findViewById(R.id.text30);
		text40 = (TextView) findViewById(R.id.text40);
		text50 = (TextView) findViewById(R.id.text50);
		text60 = (TextView) findViewById(R.id.text60);
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		// The handler is created on the UI thread during onCreate, so handleMessage runs there and
		// can touch the views directly.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == StockService.StockUsa) {
					Usalist = (ArrayList<StockUsaEntity>) msg.obj;
					// On an empty reply the views stay as they were and only a toast is shown;
					// otherwise assign sets the captions and prepareParams the values.
					if (Usalist.size() > 0) {
						radioGroup.setVisibility(View.VISIBLE);
						view1.setVisibility(View.VISIBLE);
						assign();
						prepareParams();
					} else if (Usalist.size() == 0) {
						MyToast.getInstance().showToast("没有股票信息！", StockUsaContent.this);
					}
				}
			}
		};
		// The service is built with this handler so the reply to requestStockUsa arrives through
		// handleMessage above.
		stockService = new StockService(StockUsaContent.this, handler);
		stockService.requestStockUsa(codes);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both buttons return result code 10 with an empty Intent;
				// StockSearchFragment.onActivityResult ignores both, so any return reloads its
				// history.
				StockUsaContent.this.setResult(10, new Intent());
				StockUsaContent.this.finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StockUsaContent.this.setResult(10, new Intent());
				StockUsaContent.this.finish();
			}
		});
	}

	/**
	 * Sets the fixed captions that pair with the value views filled in prepareParams: text1 with
	 * text2, text3 with text4, text5 with text6, text10 with text20, text30 with text40, text50
	 * with text60.
	 */
	public void assign() {
		text1.setText("昨收");
		text3.setText("最高价");
		text5.setText("贝塔系数");
		text10.setText("今开");
		text30.setText("最低价");
		text50.setText("成交量（股）");
		radio1.setText("分时");
		radio2.setText("5日");
		radio3.setText("日K");
		radio4.setText("周K");
		radio5.setText("月K");
	}

	private void prepareParams() {
		if (!TextUtils.isEmpty(Usalist.get(0).getName())) {
			top_text.setText(Usalist.get(0).getName());
		} else {
			top_text.setText("股票查询");
		}
		// The getters' strings are shown as given, with no formatting or parsing.
		textno1.setText(Usalist.get(0).getLastestpri());
		textno2.setText(Usalist.get(0).getUppic());
		textno3.setText(Usalist.get(0).getLimit());
		text2.setText(Usalist.get(0).getFormpri());
		text4.setText(Usalist.get(0).getMaxpri());
		text6.setText(Usalist.get(0).getBeta());
		text20.setText(Usalist.get(0).getOpenpri());
		text40.setText(Usalist.get(0).getMinpri());
		text60.setText(Usalist.get(0).getTraAmount());
		// On the first reply radio1 is checked before any listener is attached, so nothing fires,
		// and the getMinurl image is loaded explicitly just below.
		radio1.setChecked(true);
		stock_img.setVisibility(View.VISIBLE);
		// An empty URL leaves whatever image the view already had.
		if (!TextUtils.isEmpty(Usalist.get(0).getMinurl())) {
			stock_img.setImageUrl(Usalist.get(0).getMinurl());
		}
		// Each button maps to one URL of the first entry, for example the third button loads
		// getDayurl; an empty URL keeps the chart shown before.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radio1.getId() == checkedId) {
					if (!TextUtils.isEmpty(Usalist.get(0).getMinurl())) {
						stock_img.setImageUrl(Usalist.get(0).getMinurl());
					}
				} else if (radio2.getId() == checkedId) {
					if (!TextUtils.isEmpty(Usalist.get(0).getMin_weekpic())) {
						stock_img.setImageUrl(Usalist.get(0).getMin_weekpic());
					}
				} else if (radio3.getId() == checkedId) {
					if (!TextUtils.isEmpty(Usalist.get(0).getDayurl())) {
						stock_img.setImageUrl(Usalist.get(0).getDayurl());
					}
				} else if (radio4.getId() == checkedId) {
					if (!TextUtils.isEmpty(Usalist.get(0).getWeekurl())) {
						stock_img.setImageUrl(Usalist.get(0).getWeekurl());
					}
				} else if (radio5.getId() == checkedId) {
					if (!TextUtils.isEmpty(Usalist.get(0).getMonthurl())) {
						stock_img.setImageUrl(Usalist.get(0).getMonthurl());
					}
				}
			}
		});
	}
}
