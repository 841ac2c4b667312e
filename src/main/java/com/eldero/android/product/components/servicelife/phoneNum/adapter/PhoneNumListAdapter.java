/*
 * Fills the phone directory list, each row showing an organisation name, its number and an icon
 * loaded from a URL. Rows are recycled through convertView. Each bind overwrites both texts and
 * requests the icon again through ImageLoadUtil, so neither text survives from the row's previous
 * item.
 */
package com.eldero.android.product.components.servicelife.phoneNum.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 便民电话列表适配器：图标、单位名称和号码
 */
public class PhoneNumListAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<PhoneNumListEntity> numList;

	public PhoneNumListAdapter(Activity activity, ArrayList<PhoneNumListEntity> numList) {
		this.activity = activity;
		this.numList = numList;
	}

	@Override
	public int getCount() {
		return numList.size();
	}

	@Override
	public Object getItem(int position) {
		return numList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not the entity's own id, which has no getter.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// New rows are inflated without a parent; a recycled convertView skips this and keeps
			// its inflated children.
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_list_item, null);
		}
		ImageView img = ViewHolderUtil.get(convertView, R.id.phonenum_item_img);
		TextView name = ViewHolderUtil.get(convertView, R.id.phonenum_item_name);
		TextView num = ViewHolderUtil.get(convertView, R.id.phonenum_item_num);
		name.setText(numList.get(position).getName());
		num.setText(numList.get(position).getNum());
		ImageLoadUtil.loadNetImage(numList.get(position).getImgurl(), img, null);
		return convertView;
	}

}
