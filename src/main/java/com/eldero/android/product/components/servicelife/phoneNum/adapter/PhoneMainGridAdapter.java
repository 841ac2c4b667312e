/*
 * Fills a grid of phone directory categories, each cell showing a category name and an icon
 * fetched from its URL. Cells are recycled through convertView and their views are found with
 * ViewHolderUtil. ImageLoadUtil loads the icon into the reused ImageView on each bind.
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
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumGridEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 便民电话首页宫格适配器：图标和分类名称
 */
public class PhoneMainGridAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<PhoneNumGridEntity> gridList;

	public PhoneMainGridAdapter(Activity activity, ArrayList<PhoneNumGridEntity> gridList) {
		this.activity = activity;
		this.gridList = gridList;
	}

	@Override
	public int getCount() {
		return gridList.size();
	}

	@Override
	public Object getItem(int position) {
		return gridList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_main_grid_item, null);
		}
		ImageView img = ViewHolderUtil.get(convertView, R.id.phone_grid_img);
		TextView name = ViewHolderUtil.get(convertView, R.id.phone_grid_name);
		name.setText(gridList.get(position).getName());
		// The loader gets the current item's URL on every bind, recycled cells included; its third
		// argument is null here.
		ImageLoadUtil.loadNetImage(gridList.get(position).getImgurl(), img, null);
		return convertView;
	}

}
