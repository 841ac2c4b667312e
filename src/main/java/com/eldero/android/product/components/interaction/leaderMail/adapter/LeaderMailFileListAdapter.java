/*
 * Shows each LeaderMailFileEntity in the caller's list as one row with its title, handling state
 * and submit time. The entity fields are put into the text views exactly as stored, with no
 * formatting.
 */
package com.eldero.android.product.components.interaction.leaderMail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailFileEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 信件列表的适配器：标题、办理状态、提交时间
 */
public class LeaderMailFileListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list reference is kept, not a copy, and is read by position on every call.
	 */
	private ArrayList<LeaderMailFileEntity> fileList;

	public LeaderMailFileListAdapter(Context context, ArrayList<LeaderMailFileEntity> fileList) {
		this.context = context;
		this.fileList = fileList;
	}

	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. Each field is set on every
		// call, so a reused row keeps no old text.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.leadermail_list_item, null);
		}
		TextView title = ViewHolderUtil.get(convertView, R.id.leadermail_item_title);
		TextView state = ViewHolderUtil.get(convertView, R.id.leadermail_item_state);
		TextView time = ViewHolderUtil.get(convertView, R.id.leadermail_item_time);
		LeaderMailFileEntity entity = fileList.get(position);
		// State and time are already display text here, unlike the other adapters, which format
		// millisecond times. A null field leaves that text view empty.
		title.setText(entity.getFileTitle());
		state.setText(entity.getFileState());
		time.setText(entity.getFileSubTime());
		return convertView;
	}
}
