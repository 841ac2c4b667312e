/*
 * Registers an account from an email, password, password confirmation and nickname, then logs in
 * at once with the same email and password. Four text watchers each keep one flag and enable the
 * submit button only while all four fields pass their length rules. The submit listener then
 * checks the email pattern and that both passwords match, shows the progress dialog and calls
 * UserBlf.requestRegister. UserBlf answers through the handler from initHandle: a successful
 * USER_REGISTER reply starts requestLogin, and a successful USER_LOGIN reply saves the user, opens
 * the caller's target component and closes this screen and the other login and register screens.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 邮箱、用户名注册页面
 */
public class UserCommonRegister extends BaseActivity {
	/**
	 * 返回键,右边按钮,标题
	 */
	public Button back, settingBtn;
	public TextView top_text;

	public Button submitBtn;
	public ProgressDialog pDialog;
	private UserBlf userService;
	public Handler handler;
	// 用于跳转后执行的功能[targetName是组件名称,targetBundle是参入该组件的bundle数据]
	private String tragetName;
	private Bundle tragetBundle;
	// 邮箱，密码，昵称、确认密码
	public EditTextWithDelete emailEdit, passwordEdit, nicknameEdit, confirmEdit;
	/**
	 * Copied from the edit boxes at submit time and kept as fields, because the USER_REGISTER
	 * branch of the handler reuses emailStr and passwordStr to log in after registration succeeds.
	 */
	private String emailStr = "", passwordStr = "", nicknameStr = "", confirmPwdStr = "";
	// 判断是否各个项都已经填写
	private boolean isInputEmail = false, isInputPassword = false, isInputNickname = false,
			isinputConfirm = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_common_register);
		prepareParams();
		findViewById();
		// initHandle must run before initView, because initView builds UserBlf with the handler
		// field; in the reverse order UserBlf would be given null.
		initHandle();
		initView();
	}

	/**
	 * 取得上一个页面传递的值
	 */
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			// The key is spelled "tragetName" and callers must use that spelling. When either
			// extra is absent the field stays null, and after login the screen just finishes
			// without a redirect.
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);

		emailEdit = (EditTextWithDelete) findViewById(R.id.user_register_email);
		passwordEdit = (EditTextWithDelete) findViewById(R.id.user_register_password);
		confirmEdit = (EditTextWithDelete) findViewById(R.id.user_register_confirm_password);
		nicknameEdit = (EditTextWithDelete) findViewById(R.id.user_register_nickname);

		submitBtn = (Button) findViewById(R.id.user_register_submit);

		// 初始化对话框
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_register_title);
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
	}

	/**
	 * 接收service返回的数据，data，what
	 */
	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// msg.obj is read as a Bundle carrying the "result" and "message" strings.
				if (msg.what == UserBlf.USER_REGISTER) {
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						// 用于抛出toast使用
						String message = bundle.getString("message");
						// 注册成功后，紧接着需要登陆
						if ("true".equals(result)) {
							// The dialog stays up through the chained login and is dismissed only
							// when the USER_LOGIN reply arrives. The "1" argument matches the one
							// the phone login screen passes.
							userService.requestLogin(emailStr, passwordStr, "1");
						} else {
							pDialog.dismiss();
							// 弹出注册失败的原因
							if (message != null && !"".equals(message)) {
								MyToast.getInstance().showToast(message, UserCommonRegister.this);
							}
						}
					}
				}
				// 注册成功后，登陆结果
				else if (msg.what == UserBlf.USER_LOGIN) {
					// Dismissed for both outcomes of the login that follows registration.
					pDialog.dismiss();
					Bundle bundle = (Bundle) msg.obj;
					String result = bundle.getString("result");
					// 用于抛出toast使用
					String message = bundle.getString("message");
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					userInfoEntity = (UserInfoEntity) bundle.getSerializable("userInfoEntity");
					// 登陆成功
					if ("true".equals(result)) {
						// 存储登陆用户信息到SharedPreferences文件中
						userService.saveUserInfo(userInfoEntity);
						// Set only after the user info has been saved, so code that reads
						// UserBlf.isLogin finds the stored user.
						UserBlf.isLogin = true;
						// 跳转到目标页面
						if (tragetName != null && !"".equals(tragetName)) {
							Intent intent = new Intent();
							// tragetName is used as a full class name inside this app's package.
							// tragetBundle is passed on under the same key, so the target gets the
							// data the caller supplied.
							intent.setComponent(new ComponentName(getPackageName(), new String(
									tragetName)));
							intent.putExtra("tragetBundle", tragetBundle);
							startActivity(intent);
						}
						finish();

						// The other screens in the login and register flow expose themselves
						// through static instance fields. Finishing them keeps Back from returning
						// to a login or register page after success; the null checks cover screens
						// that were never opened.
						if (UserPhoneRegisterOne.instance != null) {
							UserPhoneRegisterOne.instance.finish();
						}
						if (UserCommonLogin.instance != null) {
							UserCommonLogin.instance.finish();
						}

					} else {
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message, UserCommonRegister.this);
						}
					}
				} else {
					// Any other message type only closes the dialog.
					pDialog.dismiss();
				}
			}
		};
	}

	public void initView() {
		userService = new UserBlf(UserCommonRegister.this, handler);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		submitBtn.setOnClickListener(submitClickListener);
		// 对每个输入框进行监听

		emailEdit.addTextChangedListener(emailTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
		nicknameEdit.addTextChangedListener(nickTextWatcher);
		confirmEdit.addTextChangedListener(confirmTextWatcher);
	}

	/**
	 * 提交按钮监听
	 */
	public View.OnClickListener submitClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Repeated taps within the short window are ignored, so one registration request goes
			// out instead of several.
			if (!OtherUtil.isFastDoubleClick()) {
				emailStr = emailEdit.getText().toString();
				passwordStr = passwordEdit.getText().toString();
				nicknameStr = nicknameEdit.getText().toString();
				confirmPwdStr = confirmEdit.getText().toString();
				// Only the first failing check is shown: email format, then password match. Length
				// rules are not checked again here, because the watchers only enable the button
				// once they pass.
				if (!isEmail(emailStr)) {
					MyToast.getInstance().showToast("邮箱格式不正确", UserCommonRegister.this);
				} else if (!passwordStr.equals(confirmPwdStr)) {
					MyToast.getInstance().showToast("两次输入的密码不一样", UserCommonRegister.this);
				} else {
					pDialog.show();
					UserInfoEntity userInfoEntity = new UserInfoEntity();
					// The email serves as both the user id and the email, and the nickname is sent
					// as the user name.
					userInfoEntity.setType("0");
					userInfoEntity.setUserId(emailStr);
					userInfoEntity.setPassword(passwordStr);
					userInfoEntity.setUserName(nicknameStr);
					userInfoEntity.setEmail(emailStr);
					userService.requestRegister(userInfoEntity);
				}
			}
		}
	};

	// 输入框监听，全部填写后提交按钮可用
	public TextWatcher emailTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any non-empty text counts as filled; the email format is checked only on submit.
			int num = s.length();
			if (num > 0) {
				isInputEmail = true;
			} else {
				isInputEmail = false;
			}
			// Each watcher updates only its own flag but tests all four, so the button follows the
			// latest state of every field. For example, a 5-character password keeps it disabled
			// even when the other fields are filled.
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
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
			// A password needs at least 6 characters: 5 leaves the flag false and 6 sets it.
			if (num >= 6) {
				isInputPassword = true;
			} else {
				isInputPassword = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};
	public TextWatcher nickTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			// The nickname length must be from 4 to 14 inclusive: 3 or 15 characters clear the
			// flag.
			if (num >= 4 && num <= 14) {
				isInputNickname = true;
			} else {
				isInputNickname = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	public TextWatcher confirmTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			int num = s.length();
			// The confirmation only needs to be non-empty here; whether it equals the password is
			// checked on submit.
			if (num > 0) {
				isinputConfirm = true;
			} else {
				isinputConfirm = false;
			}
			if (isInputEmail && isInputPassword && isInputNickname && isinputConfirm) {
				submitBtn.setBackgroundResource(R.drawable.general_btn_selector);
				submitBtn.setEnabled(true);
			} else {
				submitBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				submitBtn.setEnabled(false);
			}
		}
	};

	public boolean isEmail(String strEmail) {
		String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		// The pattern is compiled again on every call.
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
}
