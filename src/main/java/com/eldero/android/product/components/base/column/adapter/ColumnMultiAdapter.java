/*
 * Backs a plain list of ColumnEntity rows, each inflated from column_multi_item and showing only
 * the resource name. The position doubles as the item id, and a recycled row is reused with only
 * its text replaced.
 */
package com.eldero.android.product.components.base.column.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 多级栏目列表：每行一个栏目名。
 */
public class ColumnMultiAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ColumnEntity> list;

	public ColumnMultiAdapter(Activity activity, ArrayList<ColumnEntity> list) {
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
			// Inflated with a null parent, so the layout_* attributes on the item's root are not
			// applied.
			convertView = LayoutInflater.from(activity).inflate(R.layout.column_multi_item, null);
		}
		TextView name = ViewHolderUtil.get(convertView, R.id.column_item_name);
		name.setText(list.get(position).getResourceName());
		return convertView;
	}
}
