/*
 * Shows a list of FlightEntity objects in a list view, one row per entry, built from the
 * flight_home_item layout. getView inflates a new row only when the list view has none to recycle.
 * It looks up the row's views once and stores them in a ViewHolder kept as the row's tag. On every
 * call it then writes the entry's class name into the title view. The adapter keeps the caller's
 * list itself, so getCount and getView read whatever that list holds at call time.
 */
package com.eldero.android.product.components.traffic.flight.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.product.components.traffic.flight.model.FlightEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class FlightAdapter extends BaseAdapter {
	private ArrayList<FlightEntity> flightlist;
	private Activity activity;
	
	/**
	 * Stores the given list rather than a copy; a null list makes getCount throw.
	 */
	public FlightAdapter(ArrayList<FlightEntity> flightlist, Activity activity){
		this.activity = activity;
		this.flightlist = flightlist;
	}
	

	@Override
	public int getCount() {
		return flightlist.size();
	}

	@Override
	public Object getItem(int position) {
		return flightlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the index, so the row at position 3 reports id 3.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// A null convertView means there is no recycled row, so one is inflated and its views are
		// found once; otherwise the holder in the tag skips those lookups.
		if (convertView == null){
			LayoutInflater inflater =  LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.flight_home_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.respic = (ImageView) convertView.findViewById(R.id.flight_item_image);
			viewHolder.restitle = (TextView) convertView.findViewById(R.id.flight_item_title);
						
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Runs for new and recycled rows alike, so a reused row never keeps the previous entry's
		// title.
		viewHolder.restitle.setText(flightlist.get(position).getClassname());
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		ImageView respic;
		TextView restitle;
    }
}
