/*
 * Shows stock history records as list rows, each with a code and a name. The constructor keeps the
 * caller's list itself, so getCount, getItem and getView always read its current contents. getView
 * reuses recycled rows through a ViewHolder stored as the row's tag.
 */
package com.eldero.android.product.components.servicelife.stock.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.product.components.servicelife.stock.model.StockEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/***
 * 查询股票列表数据适配器
 */
public class StockSearchAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<StockEntity> stocklists;

	public StockSearchAdapter(ArrayList<StockEntity> stocklist,Activity activity) {
		this.activity = activity;
		this.stocklists = stocklist;
	}

	public int getCount() {
		return stocklists.size();
	}

	public Object getItem(int position) {
		return stocklists.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the row order and does not stay with a
		// record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.stock_searchlist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.rescode = (TextView) convertView.findViewById(R.id.stock_item_code);
			viewHolder.resname = (TextView) convertView.findViewById(R.id.stock_item_name);
			// Storing the holder as the tag lets the else branch skip both findViewById lookups
			// when a row is recycled.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 对控件进行赋值
		viewHolder.rescode.setText(stocklists.get(position).getStockcode());
		viewHolder.resname.setText(stocklists.get(position).getStockname());
		return convertView;
	}


	class ViewHolder {
		TextView rescode;
		TextView resname;
	}

}
