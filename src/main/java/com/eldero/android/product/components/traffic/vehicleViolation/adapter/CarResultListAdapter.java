/*
 * Binds a list of violation records to list rows, showing each record's time, place, fine and
 * points after Chinese labels. The adapter keeps the caller's list reference and copies nothing,
 * so the count and rows follow whatever the list holds when the list view asks.
 */
package com.eldero.android.product.components.traffic.vehicleViolation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.traffic.vehicleViolation.model.CarSearchEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class CarResultListAdapter extends BaseAdapter {

	// 上下文
	private Context context;

	private LayoutInflater mInflater;

	// 条目集合
	private ArrayList<CarSearchEntity> list;

	public CarResultListAdapter(ArrayList<CarSearchEntity> list, Context context) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size(); // 总的条目数
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position); // 指定位置的列表条目
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to a record only while the list's
		// order is unchanged.
		return position;// 返回item的id
	}

	// 获取view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so no row view is
		// reused. Rows are inflated with a null parent.
		View v = this.mInflater.inflate(R.layout.car_break_list_item, null);
		TextView time = (TextView) v.findViewById(R.id.infolist_item_time);
		TextView address = (TextView) v
				.findViewById(R.id.infolist_item_address);
		TextView fakuang = (TextView) v
				.findViewById(R.id.infolist_item_fakuan);
		TextView koufen = (TextView) v.findViewById(R.id.infolist_item_koufen);
		// Each getter's value is concatenated as is, so a field the parser never set appears after
		// its label as "null".
		time.setText("时间： " + this.list.get(position).getDate());
		address.setText("地点： " + this.list.get(position).getArea());
		fakuang.setText("罚款： " + this.list.get(position).getMoney());
		koufen.setText("扣分： " + this.list.get(position).getFen());
		return v;
	}
}
