/*
 * Fills a grid with one cell per ColumnEntity. Each cell shows the column name and an icon that
 * starts as the bundled default drawable and is replaced by a network image when cateimgUrl is
 * non-empty.
 */
package com.eldero.android.product.components.base.column.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.column.model.ColumnEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 二级栏目宫格：每格是栏目图标和栏目名。
 */
public class ColumnLevelAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<ColumnEntity> list;

	public ColumnLevelAdapter(Activity activity, ArrayList<ColumnEntity> list) {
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.column_level_item, null);
		}
		ImageView icon = ViewHolderUtil.get(convertView, R.id.column_item_icon);
		TextView name = ViewHolderUtil.get(convertView, R.id.column_item_name);
		ColumnEntity entity = list.get(position);
		name.setText(entity.getResourceName());
		// Reset to the default on every bind because cells are recycled; without this, a reused
		// cell with no cateimgUrl would keep the previous column's image.
		icon.setImageResource(R.drawable.column_default_icon);
		String cateimgUrl = entity.getCateimgUrl();
		// Null and empty URLs both skip the network load and leave the default icon.
		if (cateimgUrl != null && !"".equals(cateimgUrl)) {
			ImageLoadUtil.loadNetImage(cateimgUrl, icon, null);
		}
		return convertView;
	}
}
