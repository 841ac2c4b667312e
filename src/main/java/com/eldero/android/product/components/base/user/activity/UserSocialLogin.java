/*
 * Runs a third-party sign-in. A click on the Sina Weibo or QQ button starts a ShareSDK
 * authorization, and the authorized profile is copied into userInfoEntity. A message 0 on handler
 * then registers that profile with the server through UserBlf. UserBlf answers on the same handler
 * with USER_REGISTER. On success the user is saved and marked logged in, the optional target
 * activity named in the launching intent is opened, and the screen finishes.
 */
package com.eldero.android.product.components.base.user.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

@ContentView(R.layout.user_social_login)
@SuppressLint("HandlerLeak")
public class UserSocialLogin extends BaseActivity {
	@ViewInject(com.eldero.platform.R.id.top_rl)
	public RelativeLayout top_rl;
	// 标题栏
	@ViewInject(R.id.top_back_btn)
	public Button back;
	@ViewInject(R.id.top_title_txt)
	public TextView top_text;
	/**
	 * Created in initWidget. The handler shows it before registering and dismisses it on every
	 * later message.
	 */
	public ProgressDialog pDialog;
	private UserBlf userService;

	private UserInfoEntity userInfoEntity = new UserInfoEntity();

	private Platform platform;

	private String tragetName;
	private Bundle tragetBundle;

	/**
	 * Message 0 comes from the authorize listener. Every other what value is a reply from
	 * userService, so the dialog is closed first and only USER_REGISTER is acted on.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				pDialog.show();
				userService.requestRegister(userInfoEntity);
			}else{
				pDialog.dismiss();
				if(msg.what == UserBlf.USER_REGISTER){
					Bundle bundle = (Bundle) msg.obj;
					if (bundle != null) {
						String result = bundle.getString("result");
						String message = bundle.getString("message");
						if (message != null && !"".equals(message)) {
							MyToast.getInstance().showToast(message, UserSocialLogin.this);
						}
						// Only the exact string "true" counts as success. The user is saved and
						// the optional target activity is started before this screen closes.
						if ("true".equals(result)) {
							UserBlf.isLogin = true;
							userService.saveUserInfo(userInfoEntity);
							if (tragetName != null && !"".equals(tragetName)) {
								Intent intent = new Intent();
								// tragetName is a class name inside this app's own package. The
								// tragetBundle from the launching intent is passed on unchanged.
								intent.setComponent(new ComponentName(getPackageName(),new String(tragetName)));
								intent.putExtra("tragetBundle", tragetBundle);
								startActivity(intent);
							}
							finish();
						} else {
							// 第三方登录注册失败，返回失败，移除第三方平台的授权
							if(platform.isValid()){
								platform.removeAccount();
							}
						}

					}
				}
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages, so a reply from userService that arrives after destruction does
		// not show a dialog or start an activity.
		handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			tragetName = intent.getStringExtra("tragetName");
			tragetBundle = intent.getBundleExtra("tragetBundle");
		}
		super.prepareParams();
	}

	@Override
	public void initWidget() {
		top_text.setText(R.string.user_login_title);
		pDialog = new ProgressDialog(UserSocialLogin.this);
		pDialog.setMessage(getString(R.string.please_wait));
		back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		// userService posts its results to handler, so it must exist before any login click.
		userService = new UserBlf(UserSocialLogin.this, handler);
		super.initWidget();
	}
	
	@OnClick(R.id.top_back_btn)
	public void backClick(View view) {
		onBackPressed();
	}
	
	@OnClick(R.id.social_sina)
	public void sinaClick(View view) {
		platfomLogin(SinaWeibo.NAME, "3");
	}
	
	@OnClick(R.id.social_tencent)
	public void tencentClick(View view) {
	}
	
	@OnClick(R.id.social_qq)
	public void qqClick(View view) {
		platfomLogin(QQ.NAME, "2");
	}
	
	/**
	 * type is the code stored with the user: "3" for Sina Weibo and "2" for QQ, the same codes
	 * that UserBlf.loginout maps back to platforms.
	 */
	private void platfomLogin(String weiboName,final String type) {
		platform = ShareSDK.getPlatform(UserSocialLogin.this, weiboName);
		if(platform.isValid()){
			ShareSDK.removeCookieOnAuthorize(true);
		}
		platform.SSOSetting(false);
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// Fills the shared userInfoEntity from the platform's stored profile. It then
				// hands off to handler, so the dialog and the register request run on the thread
				// that owns handler.
				userInfoEntity.setUserId(platform.getDb().getUserId());
				userInfoEntity.setUserName(platform.getDb().get("nickname"));
				userInfoEntity.setHeadUrl(platform.getDb().getUserIcon());
				userInfoEntity.setType(type);
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		platform.authorize();
		
	}
}
