/*
 * Shows the static letter-writing help layout, and its back button closes the screen.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.os.Bundle;
import android.view.View;

import com.eldero.android.platform.BaseActivity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 帮助：写信须知
 */
public class LeaderMailHelp extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_help);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish, so no enter animation plays for the screen below and
				// this page leaves with activity_out.
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
	}
}
