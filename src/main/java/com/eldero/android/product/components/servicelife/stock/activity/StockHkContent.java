/*
 * Shows the detail screen for one stock whose code arrives in the launching Intent's code extra.
 * onCreate binds the views, then initView creates the Handler, asks StockService for the data and
 * wires the two top buttons. When a StockHk message brings a non-empty list, assign writes the
 * fixed captions and prepareParams fills the values from the first entity. prepareParams also
 * attaches a radio listener that swaps the chart image between the minute, day, week and month
 * URLs. An empty list only shows a toast.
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
import com.eldero.android.product.components.servicelife.stock.model.StockHkEntity;
import com.eldero.android.product.components.servicelife.stock.model.StockService;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 港股股票详情
 * @ClassName: StockHkContent 
 *
 */
public class StockHkContent extends Activity{
	private Handler handler;
	private StockService stockService;
	/** 返回值 */
	private Button back;
	/** 返回值 */
	private Button search;
	/** 颜色 */
	private View view1;
	/** 顶部值 */
	private TextView top_text;
	/** 传递值 */
	private String codes;
	/** 文本+图片 */
	private LinearLayout linear2;
	/** 图片 */
	private SmartImageView stock_img;
	/** 详情数据 表格集合 */
	private ArrayList<StockHkEntity> Hklist = new ArrayList<StockHkEntity>();
	/** radio */
	private RadioGroup radioGroup;
	/** radio */
	private RadioButton radio1,radio2,radio3,radio4,radio5;
	/** 保存数据 */
	private TextView textno1,textno2,textno3;
	/** 数据名称 */
	private TextView text1,text2,text3,text4,text5,text6;
	/** 数据名称 */
	private TextView text10,text20,text30,text40,text50,text60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stock_content);
		// This private overload must run before initView, which calls methods on back, search and
		// the other fields it assigns.
		findViewById();
		initView();
	}

	
	private void findViewById(){
		// If the extra is absent this is null, and it is still passed to requestStockHk.
		codes = getIntent().getStringExtra("code");
		back = (Button) findViewById(R.id.top_back_btn);
		search = (Button) findViewById(R.id.top_search_btn);
		view1 = findViewById(R.id.view1);
	
		top_text = (TextView) findViewById(R.id.top_title_txt);
		linear2 = (LinearLayout) findViewById(R.id.linear2);
		stock_img=(SmartImageView) findViewById(R.id.stock_img);
		radioGroup = (RadioGroup) findViewById(R.id.main_radio);
		radio1 = (RadioButton) findViewById(R.id.radio_button0);		
		radio2 = (RadioButton) findViewById(R.id.radio_button1);
		radio2.setVisibility(View.GONE);
		radio3 = (RadioButton) findViewById(R.id.radio_button2);
		radio4 = (RadioButton) findViewById(R.id.radio_button3);
		radio5 = (RadioButton) findViewById(R.id.radio_button4);
		textno1 = (TextView) findViewById(R.id.textno1);
		textno2 = (TextView) findViewById(R.id.textno2);
		textno3 = (TextView) findViewById(R.id.textno3);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4= (TextView) findViewById(R.id.text4);
		text5= (TextView) findViewById(R.id.text5);
		text6= (TextView) findViewById(R.id.text6);
		text10= (TextView) findViewById(R.id.text10);
		text20= (TextView) findViewById(R.id.text20);
		text30= (TextView) findViewById(R.id.text30);
		text40= (TextView) findViewById(R.id.text40);
		text50= (TextView) findViewById(R.id.text50);
		text60= (TextView) findViewById(R.id.text60);
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		// The no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so handleMessage may touch views directly.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == StockService.StockHk) {
					// The cast relies on StockService putting an ArrayList of StockHkEntity in obj
					// for this code; messages with other what values are ignored.
					Hklist = (ArrayList<StockHkEntity>) msg.obj;
					// The radio group and view1 are revealed only once data exists, since
					// prepareParams reads element 0.
					if(Hklist.size() > 0){
						radioGroup.setVisibility(View.VISIBLE);
						view1.setVisibility(View.VISIBLE);
						assign();
						prepareParams();
					}else if(Hklist.size() == 0){
						MyToast.getInstance().showToast("没有股票信息！", StockHkContent.this);
					}
				}
			}
		};
		// The request starts during creation; results arrive later through the handler above.
		stockService = new StockService(StockHkContent.this, handler);
		stockService.requestStockHk(codes);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Both buttons finish with result code 10 and an empty Intent, so the caller sees
				// the same result either way.
				StockHkContent.this.setResult(10, new Intent());
				StockHkContent.this.finish();
			}
		});
		
		search.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {	
				StockHkContent.this.setResult(10, new Intent());
				StockHkContent.this.finish();
			}
		});
	}

	/**
	 * Captions and values are paired by field: text1 labels text2, text3 labels text4, text5
	 * labels text6, and likewise text10 to text20, text30 to text40 and text50 to text60, which
	 * prepareParams fills.
	 */
	public void assign(){	
		text1.setText("昨收");
		text3.setText("最高价");
		text5.setText("成交额（元）");
		text10.setText("今开");
		text30.setText("最低价");
		text50.setText("成交量（股）");
		radio1.setText("分时");
		radio3.setText("日K");
		radio4.setText("周K");
		radio5.setText("月K");
	}
	/**
	 * 绑定监听事件
	 */
	private void prepareParams() {
		// TextUtils.isEmpty treats null and empty alike, so either falls back to the fixed title.
		if (!TextUtils.isEmpty(Hklist.get(0).getName())) {
			top_text.setText(Hklist.get(0).getName());
		} else {
			top_text.setText("股票查询");
		}
		
		textno1.setText(Hklist.get(0).getLastestpri());
		textno2.setText(Hklist.get(0).getUppic());
		textno3.setText(Hklist.get(0).getLimit());
		text2.setText(Hklist.get(0).getFormpri());
		text4.setText(Hklist.get(0).getMaxpri());
		text6.setText(Hklist.get(0).getTraAmount());
		text20.setText(Hklist.get(0).getOpenpri());
		text40.setText(Hklist.get(0).getMinpri());
		text60.setText(Hklist.get(0).getTraNumber());
				
		// On first load the listener below is not yet attached, so checking radio1 fires nothing
		// and the minute chart is loaded directly here.
		radio1.setChecked(true);
		stock_img.setVisibility(View.VISIBLE);
		linear2.setVisibility(View.GONE);
		// An empty URL skips the load, leaving whatever the image view already shows.
		if (!TextUtils.isEmpty(Hklist.get(0).getMinurl())) {
			stock_img.setImageUrl(Hklist.get(0).getMinurl());
		}
		
		// Reads Hklist at tap time, so a later StockHk message is reflected; each chart tab shows
		// the image and hides linear2.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Tapping radio4, for example, loads getWeekurl of element 0.
				if(radio1.getId() == id){
					stock_img.setVisibility(View.VISIBLE);
					linear2.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(Hklist.get(0).getMinurl())) {
						stock_img.setImageUrl(Hklist.get(0).getMinurl());
					}
				}else if(radio2.getId() == id){	
					
				}else if(radio3.getId() == id){
					stock_img.setVisibility(View.VISIBLE);
					linear2.setVisibility(View.GONE);		
					if (!TextUtils.isEmpty(Hklist.get(0).getDayurl())) {
						stock_img.setImageUrl(Hklist.get(0).getDayurl());
					}
				}else if(radio4.getId() == id){	
					stock_img.setVisibility(View.VISIBLE);
					linear2.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(Hklist.get(0).getWeekurl())) {
						stock_img.setImageUrl(Hklist.get(0).getWeekurl());
					}
				}else if(radio5.getId() == id){	
					stock_img.setVisibility(View.VISIBLE);
					linear2.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(Hklist.get(0).getMonthurl())) {
						stock_img.setImageUrl(Hklist.get(0).getMonthurl());
					}
				}
			}
		});
	}
	
}
