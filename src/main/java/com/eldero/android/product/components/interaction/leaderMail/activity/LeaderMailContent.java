/*
 * Shows one letter's HTML in a WebView, with a back button and an evaluate button. When the "from"
 * extra is "chaxun", the content and both codes arrive in the Intent and are shown at once.
 * Otherwise a LeaderMailFileEntity and a list position arrive, the entity's file id is sent to
 * getFileContent, and the handler loads the HTML when a message with arg1 333 comes back. A
 * progress layout covers the screen until the content is shown. Evaluate opens LeaderMailEvaluate
 * with either the two codes or the transact id, depending on the source.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailFileEntity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 信件内容 Activity
 * 
 */
public class LeaderMailContent extends BaseActivity {
	private WebView webView;//用于显示信件内容的控件
	private RelativeLayout relativeback;//进度条背景布局
	private Button btn_back;//返回按钮
	private Button btn_evaluate;//评价按钮
	private String content;//信件内容
	private String fromWhere;//信件来源
	private String mailnumber;//受理编号
	private String querycode;//查询码
	private String transactid;//信件id
	private ProgressBar progress;//进度条
	private LeaderMailFileEntity entity;//信件实体类
	private Handler handler;
	private int position;//信件在列表中的位置
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_content);
		findViewById();
		prepareparm();
		
	}
	
	/**
	 * 初始化控件
	 */
	private void findViewById(){
		webView=(WebView) findViewById(R.id.file_content);
		relativeback=(RelativeLayout) findViewById(R.id.content_proRelLayout);
		progress=(ProgressBar) findViewById(R.id.content_progressbarloading);
		// The WebView starts hidden behind the progress layout, and each branch of prepareparm
		// swaps these visibilities once the HTML is loaded.
		webView.setVisibility(View.GONE);
		relativeback.setVisibility(View.VISIBLE);
		progress.setVisibility(View.VISIBLE);
		//获取控件
		btn_back=(Button) findViewById(R.id.back);
		btn_evaluate=(Button) findViewById(R.id.btn_evaluate);
		// Evaluation is disabled until content arrives; setting its listener below enables it
		// again, and in the letter-by-id path it is disabled once more until the handler has it.
		btn_evaluate.setClickable(false);
		
	}
	/**
	 * 获取传值
	 */
	@SuppressLint("HandlerLeak")
	private void prepareparm(){
		Intent intent = getIntent();
		fromWhere = intent.getStringExtra("from");
		if("chaxun".equals(fromWhere)){
			content= intent.getStringExtra("content");
			mailnumber = intent.getStringExtra("mailnumber");
			querycode = intent.getStringExtra("querycode");
			
			// Uses an empty base URL and declares the string as utf-8 text/html, so the HTML is
			// rendered as it was received.
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
			relativeback.setVisibility(View.GONE);
			progress.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			
		}else{
			entity= (LeaderMailFileEntity) intent.getSerializableExtra("entity");
			
			// Defaults to 0 when the extra is missing. In the chaxun path it is never read from
			// the Intent and stays 0, which the back button still returns.
			position= intent.getIntExtra("position", 0);
			
			handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					if(msg.arg1==333){
						//信件内容
						content=(String) msg.obj;
						webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
						relativeback.setVisibility(View.GONE);
						progress.setVisibility(View.GONE);
						webView.setVisibility(View.VISIBLE);
						//内容加载完成后允许评价
						btn_evaluate.setClickable(true);
					}
				}
				
			};
			// The service is a local variable, so the handler is the only route by which its reply
			// reaches this screen.
			LeaderMailBlf huDongPlatformService = new LeaderMailBlf(LeaderMailContent.this, handler);
			//信件id
			transactid=entity.getFileId();
			// The reply arrives at the handler above. Only a message with arg1 333 updates the
			// screen; any other message is ignored, and the evaluate button stays unclickable.
			huDongPlatformService.getFileContent(transactid, "1");
		}
		
		//返回按钮点击事件
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.putExtra("position", position);
				// Returns the position under result code 333 to whichever activity started this
				// one for a result.
				setResult(333,intent);
				finish();
				overridePendingTransition( 0,R.anim.activity_out);
			}
		});
		btn_evaluate.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View view) {
				Intent evaluateintent = new Intent(LeaderMailContent.this,LeaderMailEvaluate.class);
				evaluateintent.putExtra("from", fromWhere);
				// Mirrors prepareparm: the chaxun path only has the two codes and the other path
				// only has transactid, so each request carries just one of the two identities.
				if("chaxun".equals(fromWhere)){
					evaluateintent.putExtra("mailnumber", mailnumber);
					evaluateintent.putExtra("querycode", querycode);
				}else{
					evaluateintent.putExtra("transactid", transactid);
				}
				startActivity(evaluateintent);
				overridePendingTransition(R.anim.activity_in,0);
				
			}
		});
		if(!"chaxun".equals(fromWhere)){
			btn_evaluate.setClickable(false);
		}
	}
}
