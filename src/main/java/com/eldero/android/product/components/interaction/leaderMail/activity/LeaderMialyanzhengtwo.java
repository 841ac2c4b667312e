/*
 * Second step of sending a leader mail. On opening, it asks LeaderMailBlf for a verification code
 * for the phone number passed in the intent, and the sendAgain button repeats that request.
 * Replies reach handler, which keeps the result, message and sessionId and shows the message. On
 * submit, the typed code goes into the intent's bundle, which is sent with the stored sessionId.
 * submitHandler then closes the progress dialog and, unless the result is "fail", closes this
 * screen and any open LeaderMailWrite screen.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailSubmitEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 短信验证码校验后提交信件的界面
 */
@SuppressLint("HandlerLeak")
public class LeaderMialyanzhengtwo extends BaseActivity {

	/**
	 * sessionId stays null until the first code reply arrives and is overwritten by each later
	 * reply, so a submit uses whichever reply came last.
	 */
	private String s_phone_code,phone, message, sessionId;
	private EditText phone_code;
	private Button btn_back, btn_next,sendAgain;
	private Bundle bundle;
	private Handler handler, submitHandler;
	private ProgressDialog progressDialog;
	private String result;
	private TextView txt_first;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_yanzheng_two);
		findViewById();
		initView();
	}

	private void findViewById() {
		Intent intent = getIntent();
		 // This is the same bundle that is later submitted, with the code added under "code".
		 bundle = intent.getBundleExtra("bundle");
		 phone = intent.getStringExtra("phone");
		btn_back = (Button) this.findViewById(R.id.btn_back);
		btn_next = (Button) this.findViewById(R.id.start_yanzheng);
		sendAgain=(Button)this.findViewById(R.id.btn_again);
		phone_code = (EditText) findViewById(R.id.my_phonecode);
		txt_first=(TextView)findViewById(R.id.txt_first);
		txt_first.setText("我们已经给你的手机号码"+phone+"发送了一条验证短信");

	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		submitHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				 // Only messages with arg1 of 111 carry a LeaderMailSubmitEntity in obj. Other
				 // messages are checked against BaseConfig.REQUEST_FAIL by what, and anything else
				 // is ignored.
				 if (msg.arg1 == 111) {
					progressDialog.dismiss();
					LeaderMailSubmitEntity submitEntity = (LeaderMailSubmitEntity) msg.obj;
					String myResult=submitEntity.getSubmitResult();
					// Any result other than "fail", including null, counts as success. The toast
					// is shown in both cases, so a failure keeps this screen open for another try.
					if(!"fail".equals(myResult)){
						if(LeaderMailWrite.instance!=null){
							LeaderMailWrite.instance.finish();
						}
						finish();
					}
					Toast.makeText(LeaderMialyanzhengtwo.this, submitEntity.getSubmitMessage(),
							Toast.LENGTH_SHORT).show();
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					progressDialog.dismiss();
				}
			}
			
		};
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				result = data.getString("result");
				message = data.getString("message");
				sessionId = data.getString("sessionId");
				// Only the exact string "true" gets a toast; a missing result falls into the
				// dialog branch.
				if ("true".equals(result)) {
					Toast.makeText(LeaderMialyanzhengtwo.this, message, Toast.LENGTH_LONG)
							.show();
				} else {
					new android.app.AlertDialog.Builder(LeaderMialyanzhengtwo.this)
							.setTitle("提示").setMessage(message)
							.setPositiveButton("确定", null).show();
				}
			}
		};
		LeaderMailBlf leaderMailBlf = new LeaderMailBlf(this, handler);
		leaderMailBlf.getyanzhengma(phone);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {


				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				s_phone_code=phone_code.getText().toString();

				if("".equals(s_phone_code)){
					Toast.makeText(LeaderMialyanzhengtwo.this, "请输入验证码！", Toast.LENGTH_SHORT).show();
				}else{
					// 验证码由服务器随信件校验，界面不显示也不比对
					bundle.putString("code", s_phone_code);
					LeaderMailBlf leaderMailBlf = new LeaderMailBlf(
							LeaderMialyanzhengtwo.this, submitHandler);
					// The dialog is shown before submitFile so that submitHandler has one to
					// dismiss. It cannot be cancelled, so the user waits for the reply.
					progressDialog = ProgressDialog.show(
							LeaderMialyanzhengtwo.this, "", "请稍候...", true, false);
					leaderMailBlf.submitFile(bundle, sessionId);

				}

			}
		});
		sendAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses the same handler as the first request, so a resent code replaces
				// result, message and sessionId.
				LeaderMailBlf leaderMailBlf = new LeaderMailBlf(LeaderMialyanzhengtwo.this, handler);
				leaderMailBlf.getyanzhengma(phone);
			}
		});

	}
}
