/*
 * Shows a swipeable pager of suggestion items handed over as a serialized list, starting at a
 * given index, and lets the user open the item's suggestion list, open the commit form, or go
 * back. onCreate binds the buttons first, then initView calls prepareParams to read the
 * "ideaLevyList" and "position" extras before the adapter is built from that list. The position
 * field follows the selected page, and both the commit button's visibility and the
 * "solicitationId" sent by onClick come from the item at that position.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.suggestion.adapter.SuggestionDetailAdapter;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

@SuppressLint("HandlerLeak") 
public class SuggestionDetailActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager contentViewpager;
	private ArrayList<SuggestionListEntity> list = new ArrayList<SuggestionListEntity>();
	private SuggestionDetailAdapter ideaLevyContentAdapter;
	private int position;
	private Button ideaback,ideaList,ideaCommit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_detail);
		findViewById();
		initView();
	}

	private void findViewById() {
		contentViewpager = (ViewPager) findViewById(R.id.content_viewpager);
		ideaback = (Button) findViewById(R.id.idealevy_back);
		ideaList = (Button) findViewById(R.id.idealevy_idealist);
		ideaCommit = (Button) findViewById(R.id.idealevy_commit);
		ideaback.setOnClickListener(this);
		ideaList.setOnClickListener(this);
		ideaCommit.setOnClickListener(this);
		
	
	}

	private void initView() {
		// Must run before the adapter is created, because prepareParams replaces list with the
		// deserialized one; it also needs ideaCommit, which findViewById has already bound.
		prepareParams();
		ideaLevyContentAdapter = new SuggestionDetailAdapter(this, list);
		contentViewpager.setAdapter(ideaLevyContentAdapter);
		// Applied after setAdapter so the pager has pages to move to; a position of 3 opens the
		// fourth item directly.
		contentViewpager.setCurrentItem(position);
		contentViewpager.setOnPageChangeListener(onPageChangeListener);
		
	
	}
	
	 @SuppressWarnings("unchecked")
	@Override
	    public void prepareParams() {
		list = (ArrayList<SuggestionListEntity>)getIntent().getSerializableExtra("ideaLevyList");
		position = getIntent().getIntExtra("position", 0);
		// An item whose state equals "2" hides the commit button; any other value, including null,
		// shows it.
		String state = list.get(position).getState();
		if ("2".equals(state)) {
			ideaCommit.setVisibility(View.GONE);
		}else {
			ideaCommit.setVisibility(View.VISIBLE);
		}
		super.prepareParams();
	    }
	
	
	 private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

	        @Override
	        public void onPageScrollStateChanged(int state) {
	           
	        }
	        @Override
	        public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
	           
	        }
	        @Override
	        public void onPageSelected(int page) {
	        	// Keeps position in step with the visible page so onClick forwards the
	        	// solicitation id of the item actually on screen.
	        	position = page;
				String state = list.get(position).getState();
				if ("2".equals(state)) {
					ideaCommit.setVisibility(View.GONE);
				}else {
					ideaCommit.setVisibility(View.VISIBLE);
				}
	        }
	    };

	@Override
	public void onClick(View v) {
		// The extra is filled for every button, including back, where the intent is never started.
		Intent intent = new Intent();
    	intent.putExtra("solicitationId", list.get(position).getSolicitationID());
    	if (v.getId() == R.id.idealevy_idealist) {
    		intent.setClass(SuggestionDetailActivity.this, SuggestionListActivity.class);
        	startActivity(intent);
        	overridePendingTransition(R.anim.activity_in, 0);
		}else if (v.getId() == R.id.idealevy_commit) {
			intent.setClass(SuggestionDetailActivity.this, SuggestionCommitActivity.class);
        	startActivity(intent);
        	overridePendingTransition(R.anim.activity_in, 0);
		}else if (v.getId() == R.id.idealevy_back) {
			SuggestionDetailActivity.this.finish();
			SuggestionDetailActivity.this.overridePendingTransition(0, R.anim.activity_out);
		}
	}
}
