/*
 * Detail screen for one traffic violation record. onCreate removes the title bar, binds the views,
 * then fills them from the intent extras that CarBreakResult puts in when an item is tapped, and
 * the back button simply finishes the screen.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.sdgzt.jmportal.activity.R;

public class CarBreakContent extends BaseActivity{
	
	private Button back;
	private TextView textView011,textView022,textView033,textView044,textView055,textView066,textView077;
	private RelativeLayout relativeLayout01;
	private View view;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, as Android rejects window features added after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_break_content);
		findViewById();
		prepareParams();
	}

	private void findViewById() {
		back = (Button) findViewById(R.id.content_back);
		textView011 = (TextView) findViewById(R.id.text_011);
		textView022 = (TextView) findViewById(R.id.text_022);
		textView033 = (TextView) findViewById(R.id.text_033);
		textView044 = (TextView) findViewById(R.id.text_044);
		textView055 = (TextView) findViewById(R.id.text_055);
		textView066 = (TextView) findViewById(R.id.text_066);
		textView077 = (TextView) findViewById(R.id.text_077);
		
		relativeLayout01 = (RelativeLayout) findViewById(R.id.relativeLayout01);
		view = findViewById(R.id.view_line);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	@Override
	public void prepareParams() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// Only an empty code hides the code row and its divider; a null code leaves them visible.
		if( "".equals(bundle.getString("code")) ){
			relativeLayout01.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		textView011.setText(bundle.getString("code"));//违法代码
		textView022.setText(bundle.getString("date"));//违法时间
		textView033.setText(bundle.getString("area"));//违法地点
		// Units are appended to the raw strings, e.g. "200" becomes "200元" and "3" becomes "3分".
		textView044.setText(bundle.getString("money")+"元");//罚款金额
		textView055.setText(bundle.getString("fen")+"分");//扣分
		String handled = bundle.getString("handled");
		// "1" shows handled, "0" unhandled, and any other value, including null, shows unknown.
		if("1".equals(handled)) {
			textView066.setText("已处理");//处理状态
		} else if("0".equals(handled)) {
			textView066.setText("未处理");//处理状态
		} else {
			textView066.setText("未知");//处理状态
		}
		textView077.setText(bundle.getString("act"));
		
		// Called after the views are filled, so the base class runs its own step last.
		super.prepareParams();
	}
}
