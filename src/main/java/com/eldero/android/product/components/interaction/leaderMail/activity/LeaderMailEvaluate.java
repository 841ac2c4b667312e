/*
 * Collects a rating of one of three choices for a letter and submits it through
 * LeaderMailBlf.getEvaluate. The Intent's "from" value decides which identity is sent and shown in
 * bianhao. For "chaxun" it is the acceptance number and query code; otherwise it is the transact
 * id. The radio group sets select to "1", "2" or "3", and submit is refused while select is still
 * empty. The handler acts on a message with arg1 666 that carries a LeaderMailEvaluateEntity: a
 * non-empty error message is shown in a toast and the screen stays open; otherwise it reports
 * success and closes.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailEvaluateEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 信件评价 Activity
 */
public class LeaderMailEvaluate extends BaseActivity{
	private RadioGroup radiogroup;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioButton radio3;
	private Button btn_back;
	private Button tijiao;
	/**
	 * An empty value means no rating has been chosen yet; only the radio group listener changes
	 * it.
	 */
	private String select = "";
	private LeaderMailBlf leaderMailBoxService;
	private Handler handler;
	private String sysid;
	private TextView bianhao;
	private String from;
	private String mailnumber;
	private String querycode;
	private String transactid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_evaluate);
		findViewById();
		initView();
	}
	/**
	 * 初始化控件
	 */
	private void findViewById(){
		radiogroup=(RadioGroup) findViewById(R.id.radiogroup1);
		radio1 = (RadioButton) findViewById(R.id.radiobutton1);
		radio2 = (RadioButton) findViewById(R.id.radiobutton2);
		radio3 = (RadioButton) findViewById(R.id.radiobutton3);
		tijiao = (Button) findViewById(R.id.tijiao);
		btn_back = (Button) findViewById(R.id.back);
		bianhao = (TextView) findViewById(R.id.bianhao);
	}
	/**
	 * 评价数据处理
	 */
	@SuppressLint("HandlerLeak")
	private void initView(){
		// SYSID from BaseConfig is sent as the first argument of each evaluation request.
		sysid = BaseConfig.SYSID;
		Intent intent = getIntent();
		from = intent.getStringExtra("from");
		if("chaxun".equals(from)){
			mailnumber = intent.getStringExtra("mailnumber");
			querycode = intent.getStringExtra("querycode");
			bianhao.setText(mailnumber);
		}else{
			transactid= intent.getStringExtra("transactid");
			bianhao.setText(transactid);
		}
		
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if(msg.arg1==666){
					LeaderMailEvaluateEntity evaluateEntity = (LeaderMailEvaluateEntity)msg.obj;
					if(evaluateEntity.getErrorMsg()!=null&&!"".equals(evaluateEntity.getErrorMsg())){
						Toast.makeText(LeaderMailEvaluate.this, evaluateEntity.getErrorMsg(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LeaderMailEvaluate.this, "评价成功", Toast.LENGTH_SHORT).show();
						// Only a success closes the screen, so after an error the user can change
						// the rating and submit again.
						finish();
						overridePendingTransition(0, R.anim.activity_out);
					}
				}
			}
			
		};
		leaderMailBoxService = new LeaderMailBlf(LeaderMailEvaluate.this, handler);
		btn_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View view) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
				
			}
		});
		
		tijiao.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View arg0) {
				if("".equals(select)){
					Toast.makeText(LeaderMailEvaluate.this, "您还没有评价，无法提交", Toast.LENGTH_SHORT).show();
				}else{
					if("chaxun".equals(from)){
						// The chaxun path sends an empty transact id plus its two codes, and the
						// other path sends the id with empty codes. For example, choosing the
						// second button in the chaxun path gives getEvaluate(sysid, "",
						// mailnumber, querycode, "2").
						leaderMailBoxService.getEvaluate(sysid,"",mailnumber,querycode,select);
					}else{
						leaderMailBoxService.getEvaluate(sysid,transactid,"","",select);
					}
					
				}
				
			}
		});
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is compared with each button's id. A value that matches none, such as
				// -1 when the group is cleared, leaves select unchanged.
				if (checkedId == radio1.getId()) {
					select = "1";
				} else if (checkedId == radio2.getId()) {
					select = "2";
				} else if (checkedId == radio3.getId()) {
					select = "3";
				} 
			}
		});
	}

}
