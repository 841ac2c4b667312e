/*
 * Shows the vote results of one survey as a list. onCreate binds the title bar and the list.
 * initView then reads the "surveyid" extra, creates a Handler and asks OnlineSurveyBlf for the
 * results, which come back to that Handler as a Message. A result message replaces the list with
 * the parsed questions, while any other message keeps the current list. showView rebuilds the
 * adapter in both cases.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.onlineSurvey.adapter.OnlineSurveyResultAdapter;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyDetailEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 网上调查结果展示
 */
@SuppressLint("HandlerLeak")
public class OnlineSurveyResult extends BaseActivity implements OnClickListener {

	private Button btn_back; //返回按钮 
	public Button settingBtn;//设置按钮
	private TextView titleTxt;//标题
	
	private ListView listView;
	private OnlineSurveyResultAdapter resultAdapter;
	private ArrayList<OnlineSurveyDetailEntity> list=new ArrayList<OnlineSurveyDetailEntity>();

	private String surveyid;
	
	private OnlineSurveyBlf onlineService;
	private Handler handler;

	/** 
	 * 本类窗体加载时执行 setContentView表示读取这个方法下的布局 
	 * */ 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);//调用父类的onCreate
		setContentView(R.layout.online_survey_result);// 找到指定布局
		// Views are bound before initView starts the request, because the Handler's showView uses
		// listView.
		findViewById();//绑定页面元素 
		initView();//初始化页面元素
	}
	/**
	 *  绑定页面元素
	 * */
	private void findViewById(){
		listView=(ListView)findViewById(R.id.online_result_listview);
		btn_back = (Button) this.findViewById(R.id.top_back_btn);
		settingBtn = (Button) this.findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) this.findViewById(R.id.top_title_txt);
		
		btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("网上调查");
		btn_back.setOnClickListener(this);
	}
	/**
	 *  初始化页面元素 
	 * */
	private void initView(){
		surveyid=getIntent().getStringExtra("surveyid");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == OnlineSurveyBlf.ONLINE_RESULT) {
					// For this code, OnlineSurveyBlf puts an ArrayList of OnlineSurveyDetailEntity
					// in obj, so this unchecked cast holds.
					list= (ArrayList<OnlineSurveyDetailEntity>)msg.obj;
				}
				// This also runs for failure messages, so a failed request still shows the list as
				// it stood, which is empty at first.
				showView();
			}
		};
		onlineService = new OnlineSurveyBlf(this,handler);
		onlineService.requestOnlineResult(surveyid);
	}
	/**
	 * 显示列表
	 * */
	private void showView(){
		// A new adapter is built because the list field may now point to a different ArrayList
		// from the one the old adapter holds.
		resultAdapter=new OnlineSurveyResultAdapter(this, list);
		this.listView.setAdapter(resultAdapter);
	}
	/**
	 * 点击事件 
	 * */
	public void onClick(View view) {
		if(view.getId()==R.id.top_back_btn){
			finish();
			// Called after finish, so the closing screen uses no enter animation and
			// R.anim.activity_out as its exit animation.
			overridePendingTransition(0, R.anim.activity_out);
		}
	}
}
