/*
 * Backs the left-menu channel list. Each row is the inflated item layout, used directly as a
 * TextView showing the channel name. The row whose position equals the static
 * ProductLeftFragment.curPos gets an opaque background, and every other row gets a colour with
 * zero alpha.
 */
package com.eldero.android.product.application.control.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.application.control.fragment.ProductLeftFragment;
import com.eldero.android.product.components.base.indexFrame.model.IndexFrameEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.List;

/**
 * 左侧菜单的频道列表，当前频道（ProductLeftFragment.curPos）高亮。
 */
public class ProductLeftAdapter extends BaseAdapter {

	private List<IndexFrameEntity> list;
	private Context context;

	public ProductLeftAdapter(List<IndexFrameEntity> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.product_left_item, parent, false);
		}
		TextView name = (TextView) convertView;
		name.setText(list.get(position).getName());
		// Both cases set a colour because rows are recycled: a row highlighted earlier must be
		// cleared when reused for another position. Changing curPos alone repaints nothing until
		// getView runs again.
		name.setBackgroundColor(position == ProductLeftFragment.curPos ? 0xFF1E6FD9 : 0x00000000);
		return convertView;
	}
}
