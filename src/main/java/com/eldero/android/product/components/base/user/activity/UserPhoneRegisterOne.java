/*
 * Collects a phone number as the first step of phone registration and asks the server, through
 * UserBlf, to send a verification code to it. The send button is enabled only while the field
 * holds exactly 11 characters. A click is then checked for a 13, 15 or 18 prefix before the
 * progress dialog is shown and the request is sent. UserBlf reports back through the Handler built
 * in initHandle. On a "true" reply, the number and the incoming target name and bundle are
 * forwarded to UserPhoneRegisterSecond, and the static instance lets later screens close this one.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.EditTextWithDelete;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.sdgzt.jmportal.activity.R;

public class UserPhoneRegisterOne extends BaseActivity{

	public TextView top_text;
	public Button back, settingBtn;
	private UserBlf userService;
	public EditTextWithDelete phoneEdit;
	public Button sendcodeBtn;
	private String phonenum = "";
	/**
	 * Set in onCreate so that UserPhoneRegisterSecond can finish this screen after a successful
	 * login; nothing here clears it.
	 */
	public static UserPhoneRegisterOne instance = null;
	/**
	 * Read from the launching intent and handed unchanged to the second step, which uses the name
	 * to open an activity after login.
	 */
	private String tragetName;
	private Bundle tragetBundle;
	public Handler handler;
	public ProgressDialog pDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writephone);
		instance = UserPhoneRegisterOne.this;
		prepareParams();
		findViewById();
		// initHandle has to run before initView, because initView passes handler to the UserBlf
		// constructor and would otherwise pass null.
		initHandle();
		initView();
	}
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}
	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		phoneEdit = (EditTextWithDelete) findViewById(R.id.user_register_phone);
		sendcodeBtn = (Button) findViewById(R.id.user_sendcode_btn);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(getString(R.string.user_register_title));
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}
	@SuppressLint("HandlerLeak")
	public void initHandle(){
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// A reply that comes after the screen was left is dropped.
				if (isFinishing()) {
					return;
				}
				// The dialog is dismissed for every message that arrives while the screen is open,
				// not only for USER_SENDCODE.
				pDialog.dismiss();
				if(msg.what == UserBlf.USER_SENDCODE){
					String result = (String) msg.obj;
					// Success is reported as the string "true"; any other value, including null,
					// shows the failure toast.
					if("true".equals(result)){
						Intent intent = new Intent(UserPhoneRegisterOne.this, UserPhoneRegisterSecond.class);
						intent.putExtra("phone", phonenum);
						intent.putExtra("tragetName",tragetName);
						intent.putExtra("tragetBundle",tragetBundle);
						startActivity(intent);
					}else{
						MyToast.getInstance().showToast(UserPhoneRegisterOne.this.getString(R.string.user_gain_code_fail),UserPhoneRegisterOne.this);
					}
				}
			}
		};
	}
	
	private void initView() {
		userService  = new UserBlf(this, handler);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPhoneRegisterOne.this.onBackPressed();
			}
		});
		phoneEdit.addTextChangedListener(phoneTextWatcher);
		sendcodeBtn.setOnClickListener(sendcodeClickListener);
	}
	public TextWatcher phoneTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Only a length of exactly 11 enables the button; for example, 10 or 12 characters
			// leave it disabled with the unclickable background.
			if(s.length() == 11){
				sendcodeBtn.setBackgroundResource(R.drawable.general_btn_selector);
				sendcodeBtn.setEnabled(true);
			}else{
				sendcodeBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				sendcodeBtn.setEnabled(false);
			}
		}
	};
	public View.OnClickListener sendcodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Ignores rapid repeated clicks so that one tap cannot send two code requests.
			if (OtherUtil.isFastDoubleClick()) {
				return;
			}
			phonenum = phoneEdit.getText().toString();
			// The first two characters decide whether the request is sent, e.g. "158..." gives
			// "15" and passes. The 11-character gate on the button keeps the field long enough for
			// this.
			String prefix = (String) phonenum.subSequence(0, 2);
			if("13".equals(prefix) || "15".equals(prefix) || "18".equals(prefix)){
				// Shown before the request so that it covers the wait until handleMessage
				// dismisses it.
				pDialog.show();
				userService.requestSendCode(phonenum);
			}else{
				MyToast.getInstance().showToast(getString(R.string.user_phone_error),UserPhoneRegisterOne.this);
			}			
		}
	};
}
