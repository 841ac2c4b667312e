/*
 * Supplies the left-hand category column of the subscription screen. Each row shows one
 * SubscribeClassifyEntity's name, and the row whose position equals the static
 * SubscribeListActivity.selectitem_position gets the selected background and the title-bar text
 * colour. notifyChanged swaps in a whole new list. getView reads the selected position each time
 * it binds a row, so the highlight moves only after notifyDataSetChanged redraws the rows.
 */
package com.eldero.android.product.components.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.subscribe.activity.SubscribeListActivity;
import com.eldero.android.product.components.base.subscribe.model.SubscribeClassifyEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 订阅页左侧的分类列表，选中的分类（SubscribeListActivity.selectitem_position）高亮
 */
public class SubscribeClassifyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SubscribeClassifyEntity> list;

	public SubscribeClassifyAdapter(Activity activity, ArrayList<SubscribeClassifyEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	/**
	 * Replaces the backing list reference and redraws; the list passed in becomes the adapter's
	 * data from then on.
	 */
	public void notifyChanged(ArrayList<SubscribeClassifyEntity> changelist) {
		list = changelist;
		notifyDataSetChanged();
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
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.subscribe_classify_item, null);
		}
		TextView name = (TextView) ViewHolderUtil.get(view, R.id.subscribe_classify_name);
		name.setText(list.get(position).getClassname());
		// Both branches set the background and the text colour because a recycled convertView
		// keeps whatever styling its previous row had.
		if (position == SubscribeListActivity.selectitem_position) {
			view.setBackgroundResource(R.color.subscribe_classify_select);
			name.setTextColor(activity.getResources().getColor(R.color.title_bar_bg));
		} else {
			view.setBackgroundResource(R.color.subscribe_classify_normal);
			name.setTextColor(activity.getResources().getColor(R.color.text_dark));
		}
		return view;
	}
}
