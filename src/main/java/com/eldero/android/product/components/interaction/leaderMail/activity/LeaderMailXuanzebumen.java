/*
 * Lists the departments passed in the launching Intent's "buMenEntities" extra and opens
 * LeaderMailWrite for the tapped one, passing its groupId and groupName. findViewById sets up the
 * title bar and back button. initView then binds the list and the click listener. The listener
 * reads buMenEntities, which initView fills before the listener is attached.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.leaderMail.adapter.LeaderMailBuMenAdapter;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBuMenEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class LeaderMailXuanzebumen extends BaseActivity {
	private Button btn_back;
	private ListView consult_list;
	private ArrayList<LeaderMailBuMenEntity> buMenEntities;
	
	public TextView top_text;
	public Button settingBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.leadermail_xuanzebumen);
    	findViewById();
    	initView();
	}
	
	private void findViewById(){
		
		btn_back = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		consult_list = (ListView) findViewById(R.id.consult_list);
		
		// The settings button is hidden and the title is set here, because this screen reuses a
		// shared top bar layout.
		btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		top_text.setText("选择部门");
		
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LeaderMailXuanzebumen.this.finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		});
	}
	
	private void initView(){
		// The same list backs both the adapter and the position lookups in the listener, so a
		// tapped row's position indexes straight into it.
		buMenEntities = (ArrayList<LeaderMailBuMenEntity>) getIntent().getSerializableExtra("buMenEntities");
		
		LeaderMailBuMenAdapter adapter = new LeaderMailBuMenAdapter(LeaderMailXuanzebumen.this, buMenEntities);
		consult_list.setAdapter(adapter);
		consult_list.setOnItemClickListener(listener);
	}
	
	private OnItemClickListener listener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			String groupId =  buMenEntities.get(position).getGroupId();
			String groupName = buMenEntities.get(position).getGroupName();
			Intent intent = new Intent(LeaderMailXuanzebumen.this, LeaderMailWrite.class);
			intent.putExtra("groupId", groupId);
			intent.putExtra("groupName", groupName);
			// This screen is not finished, so going back from the write screen returns to this
			// list.
			startActivity(intent);
			overridePendingTransition(R.anim.activity_in, 0);
			
		}
		
	};
}
