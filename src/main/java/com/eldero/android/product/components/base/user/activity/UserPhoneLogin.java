/*
 * Logs in with an 11-character phone number and a password through UserBlf.requestLogin. Two text
 * watchers enable the login button only while the account is exactly 11 characters long and the
 * password is not empty. The handler built in initHandle takes the USER_LOGIN reply: it shows the
 * server message, and on success saves the user, sets UserBlf.isLogin, closes the soft keyboard,
 * opens the caller's target component and finishes. The register link passes the same target
 * extras on to UserPhoneRegisterOne, so the redirect still happens after a new user registers.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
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
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 手机登录
 */
public class UserPhoneLogin extends BaseActivity {
	/**
	 * 返回键,右边按钮,标题
	 */
	public Button back, settingBtn;
	public TextView top_text;
	/**
	 * 登陆的账号和密码，登陆按钮，注册按钮
	 */
	private EditTextWithDelete accountEdit, passwordEdit;
	private Button loginBtn;
	private TextView registerBtn;
	public ProgressDialog pDialog;
	private UserBlf userService;
	public Handler handler;
	// 用于跳转后执行的功能[targetName是组件名称,targetBundle是参入该组件的bundle数据]
	private String tragetName;
	private Bundle tragetBundle;
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	// 判断是手机号，密码全部输入
	private boolean isInputAccount = false, isinputPassword = false;
	/**
	 * Set to the running activity in onCreate, so other screens in the flow can reach this one.
	 */
	public static UserPhoneLogin instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_phone_login);
		instance = this;
		prepareParams();
		findViewById();
		// initHandle must come before initView, because UserBlf is constructed with the handler
		// field.
		initHandle();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears queued replies, so a late login result cannot act on the dialog or start an
		// activity after this screen is gone.
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * 取得上一个页面传递的值
	 */
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		accountEdit = (EditTextWithDelete) findViewById(R.id.user_login_account);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.user_login_password);
		loginBtn = (Button) findViewById(R.id.user_login_btn);
		registerBtn = (TextView) findViewById(R.id.user_register_txt);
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
				// The dialog is dismissed for every message, before its type is checked.
				pDialog.dismiss();
				if (msg.what == UserBlf.USER_LOGIN) {
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					// 用于抛出toast使用
					String message = bundle.getString("message");
					// Replaces the field's initial empty entity with the one returned by UserBlf.
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					// The server message is shown for both success and failure.
					if (message != null && !"".equals(message)) {
						MyToast.getInstance().showToast(message, UserPhoneLogin.this);
					}
					if ("true".equals(result)) {
						// 存储登陆用户信息到SharedPreferences文件中
						userService.saveUserInfo(userInfoEntity);
						UserBlf.isLogin = true;
						// The keyboard is closed before leaving, so it does not stay open over the
						// next screen.
						new OtherUtil().closeSoftInput(UserPhoneLogin.this);
						// 跳转到目标页面
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(getPackageName(), new String(
									tragetName)));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						finish();
					}
				}
			}
		};
	}

	private void initView() {
		userService = new UserBlf(UserPhoneLogin.this, handler);
		loginBtn.setOnClickListener(loginClickListener);
		registerBtn.setOnClickListener(registerClickListener);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new OtherUtil().closeSoftInput(UserPhoneLogin.this);
				onBackPressed();
			}
		});
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}

	/**
	 * 登陆按钮监听,拿到手机号，密码，发送请求，获取参数，用MyToast 抛出错误
	 */
	public View.OnClickListener loginClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 此处是手机号登录
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			pDialog.show();

			// The input is not checked again here; the watchers already require 11 characters and
			// a non-empty password before the button can be pressed.
			userService.requestLogin(account, password, "1");
		}
	};

	/**
	 * 注册按钮监听
	 */
	public View.OnClickListener registerClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// 跳转到手机号注册页面
			Intent intent = new Intent(UserPhoneLogin.this, UserPhoneRegisterOne.class);
			// Passing the target extras on means that after registration the user can still reach
			// the component this login was opened for.
			intent.putExtra("tragetName", tragetName);
			intent.putExtra("tragetBundle", tragetBundle);
			startActivity(intent);
		}
	};

	// 帐号栏
	public TextWatcher accountTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Only the length is tested: exactly 11 characters enables it, while 10 or 12 do not.
			// The characters themselves are not checked to be digits.
			if (num == 11) {
				isInputAccount = true;
			} else {
				isInputAccount = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};

	// 密码栏
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			// Any non-empty password is accepted here; unlike registration, no minimum length
			// applies.
			if (num > 0) {
				isinputPassword = true;
			} else {
				isinputPassword = false;
			}
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
}
