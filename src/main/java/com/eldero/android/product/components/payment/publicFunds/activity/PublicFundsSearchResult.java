/*
 * Shows the result of a fund lookup handed over by the previous screen: source, holder name, ID
 * number, account balance and loan principal balance, with the amounts in a highlight colour.
 * onCreate binds the views, calls the overridable top-bar hook, then fills the views from the
 * PublicFundsEntity and account string taken from the intent extras. Tapping the account or loan
 * box opens a query screen whose target class is set by actionStart_PFA or actionStart_LOAN,
 * passing the account number and the matching id, plus the balance for the account box. The back
 * button closes the screen with an exit animation.
 */
package com.eldero.android.product.components.payment.publicFunds.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.payment.publicFunds.model.PublicFundsEntity;
import com.eldero.sdgzt.jmportal.activity.R;

public class PublicFundsSearchResult extends BaseActivity implements View.OnClickListener{
	
	protected RelativeLayout top_layout; // 顶部布局LAYOUT
	protected TextView top_text;			//顶部布局TEXT
	protected Button back;					//返回KEY
	private TextView from;					//查询来源
	private TextView name;					//户主姓名
	private TextView identifyId;			//身份证号
	private TextView pfa_account;			//账户余额
	private TextView loan;					//贷款余额
	private RelativeLayout pfa_layout;		//账户余额BOX
	private RelativeLayout loan_layout;		//贷款余额BOX
	private ProgressDialog progressDialog;	//查询中弹框
	/**
	 * 上一页面传入的公积金实体类
	 */
	private PublicFundsEntity funds;	
	
	private String account;	//公积金账号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicfunds_result);
		// Order matters: findViewById assigns every field and shows the progress dialog, and
		// initView later reads those fields and dismisses the dialog, so findViewById must run
		// first.
		findViewById();
		modifyTopLayout();
		initView();
	}
	
	/**
	 * 修改顶部布局信息，默认不做修改
	 */
	public void modifyTopLayout(){
	}

	/**
	 * 跳转到公积金账户查询页面
	 */
	public void actionStart_PFA(Intent it){
		// Only sets the target class; onClick adds the extras and starts it, so a subclass can
		// override this to route the account box to another screen.
		it.setClass(this, AccountQueryActivity.class);
	}
	/**
	 * 跳转到公积金贷款查询页面
	 */
	public void actionStart_LOAN(Intent it){
		// Same pattern as actionStart_PFA, used by the loan box.
		it.setClass(this, LoanQueryActivity.class);
	}
	
	/**
	 * Binds the layout's widgets, taking the top bar id from the platform's resource set, and
	 * registers this activity as click listener for back and both boxes.
	 */
	public void findViewById() {
		from = (TextView)findViewById(R.id.source);
		name = (TextView)findViewById(R.id.name);
		identifyId = (TextView)findViewById(R.id.sfz);
		pfa_account = (TextView)findViewById(R.id.zh);
		loan = (TextView)findViewById(R.id.dk);
		pfa_layout = (RelativeLayout)findViewById(R.id.pfa_layout);
		loan_layout = (RelativeLayout)findViewById(R.id.loan_layout);
		back = (Button)findViewById(R.id.back);
		top_layout = (RelativeLayout) findViewById(com.eldero.platform.R.id.top);
		top_text = (TextView) findViewById(R.id.top_text);	
		back.setOnClickListener(this);
		pfa_layout.setOnClickListener(this);
		loan_layout.setOnClickListener(this);
		// The dialog is shown here and dismissed at the end of initView, both within onCreate.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在查询");
		progressDialog.show();
	}
	
	public void initView() {
		//获取上一页面传过来的参数
		Intent intent  = getIntent();
		// The entity and account read from here are kept in fields because onClick forwards them
		// to the next screen.
		Bundle bundle = intent.getExtras();
		//获取公积金实体
		funds = (PublicFundsEntity)bundle.getSerializable("fundsEntity");
		//获取公积金用户输入的公积金账号
		account = bundle.getString("account");
		Log.i("FLJ", "社保实体为-->" + funds);
		Log.i("FLJ", "公积金账号为-->"+ account);
		//设置数据资源
		if(!"".equals(funds.getFrom())){
			// Appends the source after the label's layout text and a colon, so label text L and
			// source X give L:X; an empty source leaves the label as laid out.
			setDataIntoText(from, from.getText().toString() + ":" + funds.getFrom());
		}
		setDataIntoText(name, funds.getName());
		setDataIntoText(identifyId, funds.getIdentifyId());
		// chageTextColor colours what lies between the four-character prefix and the trailing unit
		// character, so only the figure is highlighted.
		pfa_account.setText(chageTextColor("账户余额" + funds.getPfa_balance() + "元"));
		loan.setText(chageTextColor("本金余额" + funds.getLoan_balance() + "元"));
		                   
		progressDialog.dismiss();
	}

	/**
	 * 设置字段数据
	 * @param tv
	 * @param data
	 */
	private void setDataIntoText(TextView tv , String data ) {
		tv.setText(data);
	}

	@Override
	public void onClick(View v) {
		//返回键
    	if(v.getId() == R.id.back){
    		finish();
        	// Passing 0 as the enter animation plays only the exit animation.
        	overridePendingTransition(0,R.anim.activity_out);   
    	}
    	//账户余额
    	if(v.getId() == R.id.pfa_layout){
    		Intent it = new Intent();
    		actionStart_PFA(it);
    		// The account screen receives the typed account, the account id and the current
    		// balance from the entity.
    		it.putExtra("account", account);
    		it.putExtra("pfa_id", funds.getPfa_id());
    		it.putExtra("pfa_balance", funds.getPfa_balance());
    		startActivity(it);
    		overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
    	}
    	//贷款余额
    	if(v.getId() == R.id.loan_layout){
    		Intent it = new Intent();
    		actionStart_LOAN(it);
    		it.putExtra("account", account);
    		// Unlike the account branch, no balance is forwarded here, only the account and loan
    		// id.
    		it.putExtra("loan_id", funds.getLoan_id());
    		startActivity(it);
    		overridePendingTransition(R.anim.activity_in,R.anim.activity_out);
    	}
	}
	
	/**
	 * 改变字符串字体颜色（从第5个字符到倒数第2个字符）
	 * @param ostr 原字符串
	 * @return SpannableStringBuilder 返回要显示的字符串
	 */
	private SpannableStringBuilder chageTextColor(String ostr){
		
    	SpannableStringBuilder style=new SpannableStringBuilder(ostr);  
    	// The span runs from index 4 up to but not including the last character: for 账户余额123.45元
    	// (length 11) it covers indices 4 to 9, the digits 123.45, and the prefix and final unit
    	// keep the default colour.
    	style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9933")), 4, ostr.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
    	
  
    	return style;
	}
}
