/*
 * Shows the phone number from the letter bundle for the user to confirm or change. A valid number
 * is then forwarded, with the bundle unchanged, to LeaderMialyanzhengtwo, and this screen closes.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.sdgzt.jmportal.activity.R;

public class LeaderMailyanzheng extends BaseActivity {
	private Button btn_back;
	private Button btn_next;
	private String phone;
	private EditText phone_num;
	private Bundle bundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_yanzheng);
		findViewById();
	}

	@SuppressLint("NewApi")
	private void findViewById(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.start_yanzheng);
		phone_num = (EditText) findViewById(R.id.my_phonenum);
		
		// The bundle carries the write screen's form fields, and its "mphone" value pre-fills the
		// phone field, with an empty string if that key is absent.
		bundle = getIntent().getBundleExtra("bundle");

		phone_num.setText(bundle.getString("mphone", ""));
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LeaderMailyanzheng.this.finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				phone = phone_num.getText().toString();
				// This applies the same 11-digit 13 to 19 rule as the write screen, so a number
				// accepted there also passes here.
				if(isphonenum(phone)){
				Intent intent = new Intent(LeaderMailyanzheng.this,LeaderMialyanzhengtwo.class);
				intent.putExtra("phone", phone);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
				// finish() removes this screen from the stack, so going back from the next screen
				// skips it.
				finish();
				overridePendingTransition(0, R.anim.activity_out);}
				else{
					Toast.makeText(LeaderMailyanzheng.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	// 判断手机号码格式
		private boolean isphonenum(String phonenum) {
			boolean type = false;
			// For example, "1391234567" has only 10 characters and fails before the prefix check.
			if (phonenum.length() == 11) {
				String tes = (String) phonenum.subSequence(0, 2);
				if ("13".equals(tes) || "14".equals(tes) || "15".equals(tes) || "16".equals(tes)
						|| "17".equals(tes) || "18".equals(tes) || "19".equals(tes)) {
					type = true;
				}
			}
			return type;
		}
}
