/*
 * Binds each opinion under a topic to a list row showing its title, author and time. Rows are
 * reused through convertView, ViewHolderUtil finds the three TextViews on each bind, and only the
 * opinion fields of SuggestionListEntity are read.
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
 * 某主题下已提的意见：标题、提出人和时间
 */
public class SuggestionListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<SuggestionListEntity> list;

	public SuggestionListAdapter(Activity activity, ArrayList<SuggestionListEntity> list) {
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
		// The row position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New rows are inflated without a parent; recycled rows skip this, and all three texts
			// are overwritten below so no stale text remains.
			convertView = LayoutInflater.from(activity).inflate(R.layout.suggestion_list_item, null);
		}
		SuggestionListEntity entity = list.get(position);
		TextView titleTxt = ViewHolderUtil.get(convertView, R.id.idea_title_txt);
		TextView personTxt = ViewHolderUtil.get(convertView, R.id.idea_person_txt);
		TextView timeTxt = ViewHolderUtil.get(convertView, R.id.idea_time_txt);
		titleTxt.setText(entity.getTitleName());
		personTxt.setText(entity.getPersonName());
		timeTxt.setText(entity.getOpinionTime());
		return convertView;
	}
}
