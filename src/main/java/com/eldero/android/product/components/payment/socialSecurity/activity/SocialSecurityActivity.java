/*
 * Reads an account and password, sends a social-security query through SocialSecurityBlf, and
 * reacts to its Handler message on the main thread. Code 111 with a non-null
 * SocialSecurityParser.shebao opens SocialSecurityResult carrying that entity under
 * "shebaoEntity". Code 0 shows a timeout toast, and any other code, or 111 with no entity, shows a
 * no-data toast. onCreate finds the views before initView builds the handler, and each search tap
 * passes that handler field into a new SocialSecurityBlf.
 */
package com.eldero.android.product.components.payment.socialSecurity.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.payment.socialSecurity.model.SocialSecurityBlf;
import com.eldero.android.product.components.payment.socialSecurity.model.SocialSecurityEntity;
import com.eldero.android.product.components.payment.socialSecurity.model.SocialSecurityParser;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * Class Note：社保查询Activity
 */
public class SocialSecurityActivity extends BaseActivity implements View.OnClickListener{
	private EditText accounts, passwords;
	private ImageView search;
	protected Button back;
	private Handler handler;
	/**
	 * A new instance is built on each search tap; reassigning this field does nothing to cancel
	 * the earlier one's request.
	 */
	private SocialSecurityBlf shebaoService;	// 相关业务逻辑类
	protected RelativeLayout top_layout;
	protected TextView top_text;

	/* (non-Javadoc)
	 * @see com.eldero.android.platform.BaseActivity#onCreate(android.os.Bundle)
	 */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.social_search);
		findViewById();
		modifyTopLayout();
		initView();
	}
    
    /**
     * Empty here. It runs after findViewById, so an override can restyle the protected top_layout
     * and top_text.
     */
    public void modifyTopLayout() {

    }
    
	/**
	 * Only sets the target class. It runs before the extras are added, so an override that points
	 * the intent elsewhere still gets the "shebaoEntity" bundle.
	 */
	public void actionStart(Intent it) {
		it.setClass(SocialSecurityActivity.this, SocialSecurityResult.class);
	}

	/**
	 * 方法用途: 初始化并实现Handle接口<br>
     */
	@SuppressLint("HandlerLeak")
	public void initView() {
		// Created without a Looper argument inside onCreate, so it binds to the main thread, where
		// handleMessage can show toasts and start activities.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 111) {
					SocialSecurityEntity shebao = new SocialSecurityEntity();
					// The fresh entity is discarded at once. Only the static parser value and its
					// null check decide between opening the result screen and showing the no-data
					// toast.
					shebao = SocialSecurityParser.shebao;
					if (shebao !=null ) {
						Intent intent = new Intent();
						actionStart(intent);
						Bundle bundle = new Bundle();
						bundle.putSerializable("shebaoEntity", shebao);
						intent.putExtras(bundle);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
					} else {
						Toast.makeText(SocialSecurityActivity.this, "未能查询到相关数据",
								Toast.LENGTH_SHORT).show();
					}
				} else if (msg.what == 0) {
					Toast.makeText(SocialSecurityActivity.this, "网络超时",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SocialSecurityActivity.this, "未能查询到相关数据",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	/**
	 * 方法用途: 获取界面中控件ID<br>
     */
	public void findViewById() {
		accounts = (EditText) findViewById(R.id.account);
		passwords = (EditText) findViewById(R.id.password);
		search = (ImageView) findViewById(R.id.search);
		back = (Button) findViewById(R.id.back);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		top_layout = (RelativeLayout) findViewById(com.eldero.platform.R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The tapped view's window is the window the keyboard serves, focused view or not.
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		if (v.getId() == R.id.search) {
			if (OtherUtil.isFastDoubleClick()) {
				return;
			}
			// Trimming makes whitespace-only input count as empty, so it falls to the
			// not-filled-in toast below.
			String account = accounts.getText().toString().trim();
			String password = passwords.getText().toString().trim();
			if(!"".equals(account) && !"".equals(password)){
				if ("".equals(account)) {
					Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				}else if ("".equals(password)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					shebaoService = new SocialSecurityBlf(handler, this);
					shebaoService.requestSheBaoInfoTask(account, password);
				}
			}else{
				Toast.makeText(this, "您还有项目未填写，请完成填写",Toast.LENGTH_SHORT).show();
			}
		} 
		if(v.getId() == R.id.back){
		    finish();
		    overridePendingTransition(0, R.anim.activity_out);
		}
	}
}
