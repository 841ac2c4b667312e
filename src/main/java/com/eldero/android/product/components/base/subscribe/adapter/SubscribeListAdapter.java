/*
 * Supplies the right-hand resource column. Each row shows a SubscribeEntity's name and icon, plus
 * a button whose label depends on whether SubscribeBlf.isMySubscribe finds the resource in the
 * local my-subscription table. Tapping the button shows the row's progress bar and calls
 * SubscribeBlf.requestMyaddcates to add or cancel. On success that call updates the table and
 * calls notifyDataSetChanged on this adapter, so the next getView pass reads the new state.
 */
package com.eldero.android.product.components.base.subscribe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.subscribe.model.SubscribeBlf;
import com.eldero.android.product.components.base.subscribe.model.SubscribeEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 订阅页右侧的资源列表，每项可订阅或取消订阅
 */
public class SubscribeListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<SubscribeEntity> list;
	private String loginid;
	private SubscribeBlf subscribeService;

	public SubscribeListAdapter(Activity activity, ArrayList<SubscribeEntity> list, String loginid) {
		this.activity = activity;
		this.list = list;
		this.loginid = loginid;
		// The SubscribeBlf is built with a null handler, so its add or cancel replies update the
		// table and this adapter but post no message.
		subscribeService = new SubscribeBlf(activity, null);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.subscribe_info_item, null);
		}
		ImageView img = (ImageView) ViewHolderUtil.get(view, R.id.subscribe_info_img);
		TextView name = (TextView) ViewHolderUtil.get(view, R.id.subscribe_info_name);
		TextView btn = (TextView) ViewHolderUtil.get(view, R.id.subscribe_info_btn);
		final ProgressBar progress = (ProgressBar) ViewHolderUtil.get(view, R.id.subscribe_info_progressbar);
		final SubscribeEntity entity = list.get(position);
		name.setText(entity.getResourceName());
		ImageLoadUtil.loadNetImage(entity.getCateimgUrl(), img, null);
		// 订阅状态取自本地的我的订阅，订阅或取消成功后刷新列表即可显示
		final boolean isSubscribe = subscribeService.isMySubscribe(entity.getResourceId());
		if (isSubscribe) {
			btn.setText(R.string.subscribe_cancle);
			btn.setBackgroundResource(R.color.subscribe_cancle_bg);
		} else {
			btn.setText(R.string.subscribe_add);
			btn.setBackgroundResource(R.color.button_bg);
		}
		// Hidden on every bind because a recycled row may still show a spinner from an earlier
		// click.
		progress.setVisibility(View.GONE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				progress.setVisibility(View.VISIBLE);
				// isSubscribe is fixed when the row is bound: 2 cancels an existing subscription
				// and 1 adds one. The adapter and the progress bar are passed so the reply can
				// hide the spinner and refresh the rows.
				subscribeService.requestMyaddcates(entity.getResourceId(), loginid, isSubscribe ? 2 : 1,
						position, SubscribeListAdapter.this, progress);
			}
		});
		return view;
	}
}
