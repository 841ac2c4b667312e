/*
 * Second step of phone registration: it takes the verification code and the password twice,
 * registers the account through UserBlf, then logs in with the same phone and password. The
 * Handler from initHandle dispatches on msg.what. A successful USER_REGISTER triggers
 * requestLogin. A successful USER_LOGIN saves the user, sets UserBlf.isLogin, may open a target
 * activity, and finishes this screen together with the first step and the login screen. A
 * 60-second MyCount starts on entry and again after each successful resend. Three TextWatchers
 * share flags so that submit is enabled only when the code has 6 characters and both password
 * fields are non-empty.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.sdgzt.jmportal.activity.R;

public class UserPhoneRegisterSecond extends BaseActivity{

	public TextView top_text;
	public Button back, settingBtn;
	public EditTextWithDelete codeEdit, passwordEdit, confirmEdit;
	public Button submitBtn;
	public Button sendcodeBtn;
	private UserBlf userService;
	public Handler handler;
	public ProgressDialog pDialog;
	private String phoneStr = "";
	private String codeStr = "";
	private String passwordStr = "";
	private String confirmPwdStr = "";
	/**
	 * Each watcher sets its own flag and then re-checks all three, so the submit button reflects
	 * every field whichever one changed last.
	 */
	private boolean isInputCode = false;
	private boolean isinputPassword = false;
	private boolean isinputConfirm = false;
	private String tragetName;
	/**
	 * Static, created and started in initView and cancelled in onDestroy, so onDestroy depends on
	 * initView having run first.
	 */
	public static MyCount myCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_register_writepass);
		prepareParams();
		findViewById();
		// Same order as the first step: the handler must exist before initView passes it to
		// UserBlf.
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		// 离开时停止倒计时，不再更新已关闭的界面
		myCount.cancel();
		super.onDestroy();
	}

	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent != null){
			// Forwarded by UserPhoneRegisterOne; used as the user id, the phone in the register
			// request and the login name.
			phoneStr = intent.getStringExtra("phone");
			tragetName = intent.getStringExtra("tragetName");
		}
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		codeEdit = (EditTextWithDelete) findViewById(R.id.user_register_code);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
		confirmEdit = (EditTextWithDelete) findViewById(R.id.user_register_confirm_password);
		sendcodeBtn = (Button) findViewById(R.id.sendcode_btn);
		submitBtn = (Button) findViewById(R.id.user_register_submit);
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_login_title);
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if ("true".equals(result)) {
							// The dialog stays up on success because login follows at once with
							// the password captured at submit time; the USER_LOGIN branch
							// dismisses it. "1" matches the type set on the register entity.
							userService.requestLogin(phoneStr,passwordStr,"1");
						} else {
							pDialog.dismiss();
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message,UserPhoneRegisterSecond.this);
							}
						}
					}
				}else if(msg.what == UserBlf.USER_SENDCODE){
					String result = (String) msg.obj;
					pDialog.dismiss();
					if("true".equals(result)){
						// Sets a fixed text colour and disables the button, then restarts the
						// countdown, whose onFinish restores the button.
						sendcodeBtn.setTextColor(Color.parseColor("#C8CED4"));
						sendcodeBtn.setEnabled(false);
						sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_unclickable_selector);
						myCount.start();	
					}else{
						// Re-enables the button that sendClickListener disabled, so the user can
						// retry.
						sendcodeBtn.setEnabled(true);
						MyToast.getInstance().showToast(getString(R.string.user_gain_code_fail),UserPhoneRegisterSecond.this);
					}
				}else if(msg.what == UserBlf.USER_LOGIN){
					pDialog.dismiss();
					Bundle bundle = (Bundle)msg.obj;
					String result = bundle.getString("result");
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					if("true".equals(result)){
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						new OtherUtil().closeSoftInput(UserPhoneRegisterSecond.this);
						if(tragetName != null && !"".equals(tragetName)){
							Intent intent=new Intent();
							// tragetName is treated as a class name within this app's package; a
							// null or empty name skips the jump and only closes the screens.
							intent.setComponent(new ComponentName(getPackageName(),new String(tragetName)));
							startActivity(intent);
						}
						// Closes this step, then the first step and the login screen through their
						// static instances, so back navigation does not land in the finished
						// registration flow.
						finish();
						if(UserPhoneRegisterOne.instance != null){
							UserPhoneRegisterOne.instance.finish();
						}
						if(UserPhoneLogin.instance != null){
							UserPhoneLogin.instance.finish();
						}
					}else{
						if(message != null && !"".equals(message)){
							MyToast.getInstance().showToast(message,UserPhoneRegisterSecond.this);
						}
					}
				}else{
					// Any other message only closes the dialog.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		userService = new UserBlf(UserPhoneRegisterSecond.this, handler);
		myCount = new MyCount(60000, 1000);
		// Started at once because the first step has just had a code sent to this phone.
		myCount.start();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserPhoneRegisterSecond.this.onBackPressed();
			}
		});
		sendcodeBtn.setOnClickListener(sendClickListener);
		submitBtn.setOnClickListener(submitClickListener);
		codeEdit.addTextChangedListener(codeTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
	}
	public View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (OtherUtil.isFastDoubleClick()) {
				return;
			}
			pDialog.show();
			// Disabled at click time so a second request cannot start; the USER_SENDCODE reply
			// re-enables it on failure or hands it to the countdown on success.
			sendcodeBtn.setEnabled(false);
			userService.requestSendCode(phoneStr);
		}
	};
	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (OtherUtil.isFastDoubleClick()) {
				return;
			}
			codeStr = codeEdit.getText().toString();
			passwordStr = passwordEdit.getText().toString();
			confirmPwdStr = confirmEdit.getText().toString();

			// Only the two passwords are compared here; code length and non-empty fields were
			// already enforced by the watchers that enable the button.
			if (!passwordStr.equals(confirmPwdStr)) {
				MyToast.getInstance().showToast(getString(R.string.user_confirm_password_fail),UserPhoneRegisterSecond.this);
			} else {
				pDialog.show();
				UserInfoEntity userInfoEntity = new UserInfoEntity();
				// Type "1" with the phone as user id is the same type later passed to requestLogin
				// after registration succeeds.
				userInfoEntity.setType("1");
				userInfoEntity.setUserId(phoneStr);
				userInfoEntity.setPassword(passwordStr);
				userInfoEntity.setCode(codeStr);
				userInfoEntity.setPhone(phoneStr);
				userService.requestRegister(userInfoEntity);
			}
		}
	};
	public TextWatcher codeTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Only exactly 6 characters count as a code; for example, 5 or 7 keep submit disabled.
			if (s.length() == 6 ) {
				isInputCode = true;
			}
			else{
					isInputCode = false;
				}
			if (isInputCode && isinputPassword && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			}else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Any non-empty password counts; no length or content rule is applied here.
			if (num > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			if (isInputCode && isinputPassword && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * Countdown for the resend button; it writes to sendcodeBtn directly on each tick and when it
	 * ends.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture,countDownInterval);
		}

		@Override
		public void onFinish() { 
			//重新给Button设置文字 
			XmlResourceParser xrp = getResources().getXml(R.drawable.user_sendcode_text_selector);  
			try {
				ColorStateList csl = ColorStateList.createFromXml(getResources(),xrp);
				sendcodeBtn.setTextColor(csl);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sendcodeBtn.setText(R.string.user_phone_register_regain_code);
			sendcodeBtn.setEnabled(true); 
			sendcodeBtn.setBackgroundResource(R.drawable.user_sendcode_btn_selector);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			//设置倒计时时间 
			sendcodeBtn.setText(millisUntilFinished / 1000 + " "+"秒后重发"); 
		} 
	}
	
	public TextWatcher confirmTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Same rule as the password field: any non-empty confirmation sets the flag, and
			// matching is checked only on submit.
			if (num > 0) {
				isinputConfirm = true;
			} else {
				isinputConfirm = false;
			}
			if (isInputCode && isinputPassword && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
}
