/*
 * Supplies the my-subscriptions list. Each row shows a resource's name and icon, and a pin badge
 * when the entity's topid is not zero. topid is a transient field on SubscribeEntity, so it is
 * non-zero only when something has set it on the entity in memory, as SubscribeBlf.getMycateslist
 * does when it builds this list.
 */
package com.eldero.android.product.components.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 我的订阅列表，置顶的项带“置顶”标记
 */
public class SubscribeMyListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SubscribeEntity> list;

	public SubscribeMyListAdapter(Activity activity, ArrayList<SubscribeEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	public void notifyChanged(ArrayList<SubscribeEntity> changelist) {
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
			view = LayoutInflater.from(activity).inflate(R.layout.subscribe_my_item, null);
		}
		ImageView img = (ImageView) ViewHolderUtil.get(view, R.id.subscribe_my_img);
		TextView name = (TextView) ViewHolderUtil.get(view, R.id.subscribe_my_name);
		TextView top = (TextView) ViewHolderUtil.get(view, R.id.subscribe_my_top);
		SubscribeEntity entity = list.get(position);
		name.setText(entity.getResourceName());
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), img, null);
		// A topid of 0 means the item is not pinned. Visibility is set in both cases so that a
		// recycled row drops a stale badge.
		top.setVisibility(entity.getTopid() != 0 ? View.VISIBLE : View.GONE);
		return view;
	}
}
