/*
 * Shows a city list that must already be sorted by sort letters, for example with
 * PinyinComparator, so that each letter group is contiguous. For each row, getView asks
 * getPositionForSection for the first index whose sort letters start with the same character. Only
 * that first row of the group shows the letter header.
 */
package com.eldero.android.product.components.traffic.flight.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.traffic.flight.model.CityEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 按首字母排好序的城市列表；每组第一行上方显示该组字母
 */
public class CityListAdapter extends BaseAdapter {
	private ArrayList<CityEntity> citylist;
	private Activity activity;

	public CityListAdapter(ArrayList<CityEntity> citylist, Activity activity) {
		this.activity = activity;
		this.citylist = citylist;
	}

	@Override
	public int getCount() {
		return citylist.size();
	}

	@Override
	public Object getItem(int position) {
		return citylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// The ViewHolder is stored as the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.flight_citylist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.catalog = (TextView) convertView.findViewById(R.id.flight_city_catalog);
			viewHolder.name = (TextView) convertView.findViewById(R.id.flight_city_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String letters = citylist.get(position).getSortLetters();
		// 该组的第一行显示字母
		if (position == getPositionForSection(letters.charAt(0))) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(letters);
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}
		viewHolder.name.setText(citylist.get(position).getCity());
		return convertView;
	}

	/**
	 * 首字母第一次出现的位置，没有为-1
	 */
	public int getPositionForSection(int section) {
		// The scan starts from the top on every call, so each row's cost grows with the length of
		// the list.
		for (int i = 0; i < citylist.size(); i++) {
			if (citylist.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		// -1 never equals a row position, so no header is shown when the letter is absent.
		return -1;
	}

	class ViewHolder {
		TextView catalog;
		TextView name;
	}
}
