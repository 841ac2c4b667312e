/*
 * Shows one Shanghai or Shenzhen stock's quote. onCreate binds the views, then initView builds a
 * Handler, hands it to StockService and requests the quote for the code in the launching Intent.
 * When the StockHs reply arrives, element 0 of the list fills the labels, the computed change, the
 * order book text and the chart. The radio group then swaps between chart images and the order
 * book. Hslist is the state shared by the reply handler and the radio listener.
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
import com.eldero.android.product.components.servicelife.stock.model.StockHsEntity;
import com.eldero.android.product.components.servicelife.stock.model.StockService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 沪深股票详情
 * 分时、日K、周K、月K 显示走势图，五档显示买卖盘
 */
public class StockHsContent extends Activity {

	private TextView top_text;
	private Button back;
	private Button search;
	private TextView text1, text2, text3, text4, text5, text6;
	private TextView text10, text20, text30, text40, text50, text60;
	private TextView textno1, textno2, textno3;
	/** 五档买卖盘 */
	private LinearLayout linear2;
	private TextView stock_levels;
	private SmartImageView stock_img;
	private View view1;
	private StockService stockService;
	private Handler handler;
	/**
	 * Replaced wholesale by each reply. prepareParams and the radio listener both read index 0,
	 * and they only run after a non-empty reply.
	 */
	private ArrayList<StockHsEntity> Hslist = new ArrayList<StockHsEntity>();// 沪深股的list
	private RadioGroup radioGroup;
	private RadioButton radio1, radio2, radio3, radio4, radio5;
	private String codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_content);
		// Views must be bound before initView, which attaches listeners to back and search and
		// whose reply handler writes to the text fields.
		findViewById();
		initView();
	}

	private void findViewById() {
		// 带 sh/sz 前缀的股票代码
		codes = getIntent().getStringExtra("code");
		back = (Button) findViewById(R.id.top_back_btn);
		search = (Button) findViewById(R.id.top_search_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		stock_levels = (TextView) findViewById(R.id.stock_levels);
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
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == StockService.StockHs) {
					Hslist = (ArrayList<StockHsEntity>) msg.obj;
					// A non-empty list reveals the tab bar and divider; assign writes only fixed
					// captions, and prepareParams writes the data.
					if (Hslist.size() > 0) {
						radioGroup.setVisibility(View.VISIBLE);
						view1.setVisibility(View.VISIBLE);
						assign();
						prepareParams();
					} else if (Hslist.size() == 0) {
						MyToast.getInstance().showToast("没有股票信息！", StockHsContent.this);
					}
				}
			}
		};
		stockService = new StockService(StockHsContent.this, handler);
		// This is the only request in the class, so the quote is not refreshed while the screen
		// stays open.
		stockService.requestStockHs(codes);
		// Both top buttons end the screen the same way, returning result code 10 with an empty
		// Intent.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StockHsContent.this.setResult(10, new Intent());
				StockHsContent.this.finish();
			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StockHsContent.this.setResult(10, new Intent());
				StockHsContent.this.finish();
			}
		});
	}

	/**
	 * The captions written to text1, text3, text5, text10, text30 and text50 label the values that
	 * prepareParams puts into text2, text4, text6, text20, text40 and text60.
	 */
	public void assign() {
		text1.setText("昨收");
		text3.setText("最高价");
		text5.setText("成交额（元）");
		text10.setText("今开");
		text30.setText("最低价");
		text50.setText("成交量（股）");
		radio1.setText("分时");
		radio2.setText("五档");
		radio3.setText("日K");
		radio4.setText("周K");
		radio5.setText("月K");
	}

	/**
	 * Fills every value from element 0, selects the intraday tab, and only then installs the tab
	 * listener, so on the first reply the setChecked call below fires no callback; the chart and
	 * order book visibility are set directly instead.
	 */
	private void prepareParams() {
		StockHsEntity entity = Hslist.get(0);
		if (!TextUtils.isEmpty(entity.getName())) {
			top_text.setText(entity.getName());
		} else {
			top_text.setText("股票查询");
		}
		// 接口不给个股涨跌，用当前价和昨收算出涨跌额和涨跌幅
		double now = Double.parseDouble(entity.getNowPri());
		double last = Double.parseDouble(entity.getYestodEndPri());
		textno1.setText(entity.getNowPri());
		// Example: now 10.50 and last 10.00 give a change of 0.50 and 0.50*100/10.00 = 5.00, shown
		// as 5.00%; a fall to 9.80 gives -0.20 and -2.00%.
		textno2.setText(String.format("%.2f", now - last));
		textno3.setText(String.format("%.2f%%", (now - last) * 100 / last));
		text2.setText(entity.getYestodEndPri());
		text4.setText(entity.getTodayMax());
		text6.setText(entity.getTraAmount());
		text20.setText(entity.getTodayStartPri());
		text40.setText(entity.getTodayMin());
		text60.setText(entity.getTraNumber());
		// Ten lines: asks from level five down to one, then bids from one to five, each line
		// holding the label, the price getter and the plain getter joined by two spaces.
		stock_levels.setText("卖五  " + entity.getSellFivePri() + "  " + entity.getSellFive()
				+ "\n卖四  " + entity.getSellFourPri() + "  " + entity.getSellFour()
				+ "\n卖三  " + entity.getSellThreePri() + "  " + entity.getSellThree()
				+ "\n卖二  " + entity.getSellTwoPri() + "  " + entity.getSellTwo()
				+ "\n卖一  " + entity.getSellOnePri() + "  " + entity.getSellOne()
				+ "\n买一  " + entity.getBuyOnePri() + "  " + entity.getBuyOne()
				+ "\n买二  " + entity.getBuyTwoPri() + "  " + entity.getBuyTwo()
				+ "\n买三  " + entity.getBuyThreePri() + "  " + entity.getBuyThree()
				+ "\n买四  " + entity.getBuyFourPri() + "  " + entity.getBuyFour()
				+ "\n买五  " + entity.getBuyFivePri() + "  " + entity.getBuyFive());
		radio1.setChecked(true);
		stock_img.setVisibility(View.VISIBLE);
		linear2.setVisibility(View.GONE);
		// An empty intraday URL leaves whatever image the view already shows.
		if (!TextUtils.isEmpty(entity.getMinurl())) {
			stock_img.setImageUrl(entity.getMinurl());
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Element 0 is read again at click time, so the list from the latest reply is
				// used.
				StockHsEntity entity = Hslist.get(0);
				String url = null;
				// The order book tab hides the chart and returns early. Every other tab shows the
				// chart and hides the book; for example, the week tab loads getWeekurl, while an
				// id that matches no button leaves url null, so only visibility changes.
				if (radio2.getId() == checkedId) {
					stock_img.setVisibility(View.GONE);
					linear2.setVisibility(View.VISIBLE);
					return;
				} else if (radio1.getId() == checkedId) {
					url = entity.getMinurl();
				} else if (radio3.getId() == checkedId) {
					url = entity.getDayurl();
				} else if (radio4.getId() == checkedId) {
					url = entity.getWeekurl();
				} else if (radio5.getId() == checkedId) {
					url = entity.getMonthurl();
				}
				stock_img.setVisibility(View.VISIBLE);
				linear2.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(url)) {
					stock_img.setImageUrl(url);
				}
			}
		});
	}
}
