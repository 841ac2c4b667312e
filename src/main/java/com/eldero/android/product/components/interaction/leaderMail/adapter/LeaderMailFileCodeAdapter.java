/*
 * Lists the letters saved on this device, one row per LeaderMailSubmitEntity, showing its
 * acceptance number, query code and submit time. The caller owns the list, and the adapter reads
 * it by position on every getView.
 */
package com.eldero.android.product.components.interaction.leaderMail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailSubmitEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 本机写过的信件：受理编号、查询码、提交时间
 */
public class LeaderMailFileCodeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list itself is kept, not a copy, so its size and order define the rows.
	 */
	private ArrayList<LeaderMailSubmitEntity> codeList;

	public LeaderMailFileCodeAdapter(Context context, ArrayList<LeaderMailSubmitEntity> codeList) {
		this.context = context;
		this.codeList = codeList;
	}

	@Override
	public int getCount() {
		return codeList.size();
	}

	@Override
	public Object getItem(int position) {
		return codeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view to reuse. All three text views are
		// overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.leadermail_chaxun_item, null);
		}
		TextView number = ViewHolderUtil.get(convertView, R.id.leadermail_code_number);
		TextView code = ViewHolderUtil.get(convertView, R.id.leadermail_code_querycode);
		TextView time = ViewHolderUtil.get(convertView, R.id.leadermail_code_time);
		LeaderMailSubmitEntity entity = codeList.get(position);
		// Both values are joined to a fixed label by string concatenation, so a null field prints
		// as the text "null".
		number.setText("受理编号：" + entity.getSubmitTransactno());
		code.setText("查询码：" + entity.getSubmitQuerycode());
		// 提交时间是毫秒数
		time.setText(TimeConvertUtil.formatDate1(Long.parseLong(entity.getSubmittime())));
		return convertView;
	}
}
