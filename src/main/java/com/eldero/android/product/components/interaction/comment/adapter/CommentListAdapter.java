/*
 * Binds each CommentListEntity in the caller's list to one list row, filling the row's name, time
 * and text views from the entity at that position. The adapter stores the caller's list reference,
 * not a copy, so rows show whatever that list holds when the list view next asks for them.
 */
package com.eldero.android.product.components.interaction.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 评论列表：评论人、时间和内容。
 */
public class CommentListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CommentListEntity> list;

	public CommentListAdapter(Context context, ArrayList<CommentListEntity> list) {
		this.context = context;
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
		// The row id is just the position, so ids are not stable across inserts or removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when the list view has no recycled view to offer. Each of the
		// three fields below is set on every call, so a reused row keeps nothing from its previous
		// comment.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, null);
		}
		CommentListEntity entity = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.comment_item_name);
		TextView time = (TextView) convertView.findViewById(R.id.comment_item_time);
		TextView content = (TextView) convertView.findViewById(R.id.comment_item_content);
		// CommentBlf fills fields with optString, which gives "" rather than null for a missing
		// key, so the empty check is the case that usually applies. Either way the row shows the
		// guest label.
		if (entity.getName() == null || "".equals(entity.getName())) {
			name.setText(R.string.report_guest);
		} else {
			name.setText(entity.getName());
		}
		// A non-empty infoTime goes to Long.valueOf, so it must be a decimal millisecond count. An
		// empty or missing value leaves the time blank.
		if (entity.getInfoTime() == null || "".equals(entity.getInfoTime())) {
			time.setText("");
		} else {
			time.setText(TimeConvertUtil.formatDate1(Long.valueOf(entity.getInfoTime())));
		}
		// getContext returns the comment body text taken from the "content" key.
		content.setText(entity.getContext());
		return convertView;
	}
}
