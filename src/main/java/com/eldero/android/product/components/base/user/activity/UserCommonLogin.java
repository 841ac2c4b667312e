/*
 * Login screen: it collects an account and password, sends the login through UserBlf and, on
 * success, saves the user and opens the activity named in the launching intent. prepareParams
 * reads the target class name and bundle. initData then creates the Handler before initView builds
 * UserBlf with it, so the reply to requestLogin lands in handleMessage. The two text watchers keep
 * the login button enabled only while both fields contain text. The register button forwards the
 * same target name and bundle to the register screen.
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
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.view.EditTextWithDelete;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 通用登录页面
 */
@ContentView(R.layout.user_common_login)
public class UserCommonLogin extends BaseActivity{
	
	/**
	 * Static reference set in each onResume and never cleared here, so it keeps pointing at the
	 * last resumed login screen even after that screen is destroyed.
	 */
	public static UserCommonLogin instance = null;
	/** 登录成功后跳转的页面类名 */
	private String tragetName;
	/**
	 * Extras handed unchanged to the target activity after login, or to the register screen.
	 */
	private Bundle tragetBundle;
	private UserBlf userService;
	public ProgressDialog pDialog;
	/**
	 * Created in initHandle; UserBlf receives it at construction, so it must exist before initView
	 * runs.
	 */
	public Handler handler;
	/**
	 * Replaced by the entity from each login reply; it is saved only when the result is "true".
	 */
	private UserInfoEntity userInfoEntity = new UserInfoEntity();
	private boolean isInputAccount = false;//判断输入框内是否有输入（账号）
	private boolean isinputPassword = false;//判断输入框内是否有输入（密码）
	
	/** 顶部标题 */
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	/**返回按钮*/
	@ViewInject(R.id.top_back_btn)
	public Button back;
	/** 账号输入框 */
    @ViewInject(R.id.user_login_account)
    private EditTextWithDelete accountEdit;
    /** 密码输入框 */
    @ViewInject(R.id.user_login_password)
    private EditTextWithDelete passwordEdit;
    /** 登录按钮 */
    @ViewInject(R.id.user_login_btn)
    private Button loginBtn;
    /** 注册按钮 */
    @ViewInject(R.id.user_register_btn)
    private Button registerBtn;
    
    @Override
	protected void onResume() {
		instance=this;
		super.onResume();
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued login replies, so handleMessage cannot touch this finished activity's
		// dialog or start the target afterward.
		handler.removeCallbacksAndMessages(null);
	}
    
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if(intent!=null){
			// Used with getPackageName() to build a ComponentName, so it must be a fully qualified
			// activity class name inside this app's package; null or "" means the screen just
			// finishes after login.
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage(getString(R.string.please_wait));
		top_text.setText(R.string.user_login_title);
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		super.initWidget();
	}

	@Override
	public void initData() {
		// initHandle must run before initView: UserBlf is constructed with the handler field,
		// which would otherwise still be null.
		initHandle();
		initView();
		super.initData();
	}
	
	@SuppressLint("HandlerLeak")
	public void initHandle(){
		handler = new Handler() {
			@Override
    		public void handleMessage(Message msg) {
    			// The dialog is dismissed for every message, including codes other than
    			// USER_LOGIN.
    			pDialog.dismiss();
    			if(msg.what==UserBlf.USER_LOGIN){
    				Bundle backBundle = (Bundle)msg.obj;
    				String result = backBundle.getString("result");
    				String message = backBundle.getString("message");
    				userInfoEntity = (UserInfoEntity)backBundle.getSerializable("userInfoEntity");
    				// A server message is shown on both success and failure; on failure the screen
    				// stays open so the user can retry.
    				if(message==null || "".equals(message)){
    					
    				}else{
    					MyToast.getInstance().showToast(message, UserCommonLogin.this);
    				}
    				// Only the exact string "true" counts as a successful login; any other result,
    				// including null, leaves the saved user and the isLogin flag untouched.
    				if("true".equals(result)){
    					userService.saveUserInfo(userInfoEntity);
    					UserBlf.isLogin = true;
    					new OtherUtil().closeSoftInput(UserCommonLogin.this);// 隐藏键盘
    					// Without a target the activity just finishes, returning to whatever
    					// screen started the login.
    					if(tragetName!=null && !"".equals(tragetName)){
    						Intent intent = new Intent();
    						intent.setComponent(new ComponentName(getPackageName(), new String(tragetName)));
    						intent.putExtra("tragetBundle", tragetBundle);
    						startActivity(intent);
    					}
    					finish();
    				}
    			}
    		}
		};
	}
	
	private void initView(){
		userService = new UserBlf(UserCommonLogin.this, handler);
		loginBtn.setOnClickListener(loginClickListener);
		registerBtn.setOnClickListener(registerClickListener);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new OtherUtil().closeSoftInput(UserCommonLogin.this);
				onBackPressed();
			}
		});
		accountEdit.addTextChangedListener(accountTextWatcher);
		passwordEdit.addTextChangedListener(passwordTextWatcher);
	}
	
	/** 登录按钮点击事件 */
	public View.OnClickListener loginClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			String account = accountEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// The account is the email a registration made its login id; a login request is sent
			// only for an email address. Otherwise a toast is shown and nothing is sent.
			if (!StringUtil.isEmail(account)) {
				Toast.makeText(UserCommonLogin.this, getString(R.string.user_email_error), Toast.LENGTH_SHORT).show();
			} else {
				// The dialog stays up until handleMessage receives a reply and dismisses it.
				pDialog.show();
				userService.requestLogin(account, password, "0");
			}
		}
	};
	
	/** 注册按钮点击事件 */
	public View.OnClickListener registerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent jumpIntent = new Intent(UserCommonLogin.this, UserCommonRegister.class);
			// Passes the target on, so the destination after login is kept when the user registers
			// instead.
			jumpIntent.putExtra("tragetName", tragetName);
			jumpIntent.putExtra("tragetBundle",tragetBundle);
			startActivity(jumpIntent);
		}
	};
	
	/**
	 * 账号输入框的textWatcher
	 */
	public TextWatcher accountTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		@Override
		public void afterTextChanged(Editable editable) {
			int num = editable.length();
			// Recomputed on every edit and checked together with the password flag. For example,
			// typing "a" while the password is empty sets this to true, but the button stays
			// disabled; clearing either field disables it again.
			isInputAccount = num > 0 ? true : false;
			if (isInputAccount && isinputPassword) {
				loginBtn.setBackgroundResource(R.drawable.general_btn_selector);
				loginBtn.setEnabled(true);
			} else {
				loginBtn.setBackgroundResource(R.drawable.user_btn_unclickable_selector);
				loginBtn.setEnabled(false);
			}
		}
	};
	
	/**
	 * 密码输入框的textWatcher
	 */
	public TextWatcher passwordTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		@Override
		public void afterTextChanged(Editable editable) {
			int num = editable.length();
			// Mirror of the account watcher: each watcher only sees its own field's edits, so each
			// writes its own flag and then tests both.
			isinputPassword = num > 0 ? true : false;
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
