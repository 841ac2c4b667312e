/*
 * Shows FlightSearchEntity results as list rows built from the flight_routelist_item layout. Each
 * row gives the flight name, company, aircraft model, departure time and arrival time. getView
 * reuses a recycled row when the list view supplies one and gets its five text views from the
 * ViewHolder stored as the row's tag. It then fills all five from the entry at that position. The
 * list passed to the constructor is kept as is and read on every call.
 */
package com.eldero.android.product.components.traffic.flight.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.traffic.flight.model.FlightSearchEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class RouteSearchListAdapter extends BaseAdapter {
	private ArrayList<FlightSearchEntity> flightsearchlist;
	private Activity activity;
	
	public RouteSearchListAdapter(ArrayList<FlightSearchEntity> flightsearchlist, Activity activity){
		this.activity = activity;
		this.flightsearchlist = flightsearchlist;
	}
	

	@Override
	public int getCount() {
		return flightsearchlist.size();
	}

	@Override
	public Object getItem(int position) {
		return flightsearchlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so the first row has id 0.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		// Only a fresh row pays for inflation and the five findViewById calls; a recycled row gets
		// its holder back from the tag set below.
		if (convertView == null){
			LayoutInflater inflater =  LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.flight_routelist_item, null);
			viewHolder = new ViewHolder();
			
			viewHolder.name = (TextView) convertView.findViewById(R.id.flight_item_name);
			viewHolder.complany = (TextView) convertView.findViewById(R.id.flight_item_complany);
			viewHolder.AirModel = (TextView) convertView.findViewById(R.id.flight_item_AirModel);
			viewHolder.DepTime = (TextView) convertView.findViewById(R.id.flight_item_DepTime);
			viewHolder.ArrTime = (TextView) convertView.findViewById(R.id.flight_item_ArrTime);
						
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All five fields are set on every call so a recycled row shows only the current entry.
		// The labels read flight number, departure and arrival. If a getter returns null, string
		// concatenation prints it as null, so the row reads the label followed by null.
		viewHolder.name.setText("航班号："+flightsearchlist.get(position).getName());
		viewHolder.complany.setText(flightsearchlist.get(position).getComplany());
		viewHolder.AirModel.setText(flightsearchlist.get(position).getAirModel());
		viewHolder.DepTime.setText("出发："+flightsearchlist.get(position).getDepTime());
		viewHolder.ArrTime.setText("到达："+flightsearchlist.get(position).getArrTime());
		
		return convertView;
	}
	
	/**
	 * Holds the five text views of one row, looked up once when the row is inflated.
	 */
	class ViewHolder {
		TextView name;
		TextView complany;
		TextView AirModel;
		TextView DepTime;
		TextView ArrTime;
    }
}
