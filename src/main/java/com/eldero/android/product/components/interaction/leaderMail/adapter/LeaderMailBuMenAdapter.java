/*
 * Adapter that lists LeaderMailBuMenEntity items, showing each one's group name in the num1 text
 * view of its own row.
 */
package com.eldero.android.product.components.interaction.leaderMail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBuMenEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 选择部门类型的适配器
 */
public class LeaderMailBuMenAdapter extends BaseAdapter{
	
	/**
	 * The list is held by reference, so changes to the caller's list appear once the adapter is
	 * notified.
	 */
	private ArrayList<LeaderMailBuMenEntity> buMenEntities;
	private Context context;
	public LeaderMailBuMenAdapter(Context context,
			ArrayList<LeaderMailBuMenEntity> buMenEntities) {
		this.buMenEntities=buMenEntities;
		this.context=context;
		
	}

	@Override
	public int getCount() {
		
		return buMenEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return buMenEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused.
		convertView=LayoutInflater.from(context).inflate(R.layout.leadermail_xuanzebumen_item, null);
		TextView groupName=(TextView)convertView.findViewById(R.id.num1);
		groupName.setText(buMenEntities.get(position).getGroupName());
		return convertView;
	}
	
}
