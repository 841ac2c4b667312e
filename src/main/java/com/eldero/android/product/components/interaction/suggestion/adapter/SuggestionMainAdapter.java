/*
 * Binds suggestion topics to list rows with a title, a date range and a colored state label. Rows
 * are recycled through convertView and their three TextViews are fetched with ViewHolderUtil. Both
 * branches set the label and its color together, so a reused row never keeps the previous topic's
 * state.
 */
package com.eldero.android.product.components.interaction.suggestion.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 意见征集主题列表：主题、征集时间和状态（1征集中，2已结束）
 */
public class SuggestionMainAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<SuggestionListEntity> list;

	public SuggestionMainAdapter(Activity activity, ArrayList<SuggestionListEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.suggestion_main_item, null);
		}
		SuggestionListEntity entity = list.get(position);
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.item_title_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.item_time_txt);
		TextView stateTxt = ViewHolderUtil.get(convertView, R.id.item_state_txt);
		titleTxt.setText(entity.getTitleStr());
		// Start and end are shown as received, joined by 至; no date parsing or formatting happens
		// here.
		timeTxt.setText(entity.getStartTime() + " 至 " + entity.getEndTime());
		// Only the exact string 2 means closed; 1, null or any other value gets the open label and
		// color, and calling equals on the constant avoids a null dereference.
		if ("2".equals(entity.getState())) {
			stateTxt.setText(R.string.suggestion_state_closed);
			stateTxt.setTextColor(activity.getResources().getColor(R.color.suggestion_state_closed));
		} else {
			stateTxt.setText(R.string.suggestion_state_open);
			stateTxt.setTextColor(activity.getResources().getColor(R.color.suggestion_state_open));
		}
		return convertView;
	}
}
