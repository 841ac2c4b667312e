/*
 * Displays one social-security result handed over in the launching Intent under "shebaoEntity".
 * onCreate first calls findViewById, which binds the views and shows a progress dialog. It then
 * calls initView, which copies the entity's strings into the views and dismisses the dialog;
 * swapping that order would leave the views and the dialog null when initView uses them. Each of
 * the five contribution lines reads "<month>月份缴纳<amount>元", with part of it colored by
 * chageTextColor.
 */
package com.eldero.android.product.components.payment.socialSecurity.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.payment.socialSecurity.model.SocialSecurityEntity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * Class Note：社保查询结果Activity
 */
public class SocialSecurityResult extends BaseActivity{
	private TextView from,name, cardId, identifyId, unit, state, endowment, medical,
			unemployment, injury, birth;	// 列表的值
	/**
	 * Shown at the end of findViewById and dismissed at the end of initView, both within the same
	 * onCreate call.
	 */
	private ProgressDialog progressDialog;
    protected Button back;
    protected RelativeLayout top_layout;
    protected TextView top_text;
    
    /* (non-Javadoc)
     * @see com.eldero.android.platform.BaseActivity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.social_result);
		findViewById();
		modifyTopLayout();
		initView();
	}
	
	public void modifyTopLayout() {
		
	}

	/**
	 * 方法用途: 查找控件<br>
	 */
	public void findViewById() {
		from = (TextView) findViewById(R.id.source);
		name = (TextView) findViewById(R.id.name);
		cardId = (TextView) findViewById(R.id.card);
		identifyId = (TextView) findViewById(R.id.sfz);
		unit = (TextView) findViewById(R.id.dw);
		state = (TextView) findViewById(R.id.state);
		endowment = (TextView) findViewById(R.id.yl);
		medical = (TextView) findViewById(R.id.medic);
		unemployment = (TextView) findViewById(R.id.sy);
		injury = (TextView) findViewById(R.id.gs);
		birth = (TextView) findViewById(R.id.bear);
		back = (Button) findViewById(R.id.back);
        top_layout = (RelativeLayout) findViewById(com.eldero.platform.R.id.top);
        top_text = (TextView) findViewById(R.id.top_text);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
		
		progressDialog = new ProgressDialog(SocialSecurityResult.this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}

	public void initView() {
		Intent intent = getIntent();
		// Requires the launcher to have put a SocialSecurityEntity under "shebaoEntity", as
		// SocialSecurityActivity does. getExtras() returns null for an intent without extras.
		SocialSecurityEntity shebaoentity = (SocialSecurityEntity) intent.getExtras().getSerializable("shebaoEntity");
		// 来源
		if (!"".equals(shebaoentity.getFrom())) {
			// Appends to the label text from the layout, e.g. label "来源" and source "X" show
			// "来源:X". An empty source leaves the label unchanged.
			setDataIntoText(from, from.getText().toString()+ ":" + shebaoentity.getFrom());
		}
		setDataIntoText(name,shebaoentity.getName());// 姓名
		setDataIntoText(cardId,shebaoentity.getCardId());// 社保卡号
		setDataIntoText(identifyId,shebaoentity.getIdentifyId());// 身份证号
		setDataIntoText(unit,shebaoentity.getUnit());// 所属单位
		setDataIntoText(state,shebaoentity.getState());// 个人账户状态
		
		// With month "5" and endowment "100", this builds "5月份缴纳100元".
		endowment.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳"
				+ shebaoentity.getEndowment() + "元"));// 养老保险
		medical.setText(chageTextColor(shebaoentity.getMonth() + "月份缴纳"
				+ shebaoentity.getMedical() + "元"));// 医疗保险
		 unemployment.setText(chageTextColor(shebaoentity.getMonth() +"月份缴纳"	+ shebaoentity.getUnemployment() +"元"));// 失业保险
		 injury.setText(chageTextColor(shebaoentity.getMonth() +"月份缴纳"	+ shebaoentity.getInjury() + "元"));// 工伤保险
		 birth.setText(chageTextColor(shebaoentity.getMonth() +"月份缴纳"	+ shebaoentity.getBirth() + "元"));// 生育保险
		
		progressDialog.dismiss();
	}

	private void setDataIntoText(TextView tv,String data) {
		tv.setText(data);
	}

	private SpannableStringBuilder chageTextColor(String ostr) {
		SpannableStringBuilder style = new SpannableStringBuilder(ostr);
		// Colors from index 6 up to, but not including, the last character, the trailing 元. With a
		// two-character month such as "12月份缴纳100元", index 6 is the first digit of the amount, so
		// "100" is colored. With month "5", the span starts at the second character of the amount.
		style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")),6, ostr.length() - 1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}
}
