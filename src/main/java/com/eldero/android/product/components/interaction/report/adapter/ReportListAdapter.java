/*
 * Binds each ReportEntity in the caller's list to a row showing the reporter, the report time and
 * the plain text of the report. Missing names and times get fallbacks, and the HTML content is
 * reduced to its text.
 */
package com.eldero.android.product.components.interaction.report.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 报料列表：报料人、时间和报料文字。
 */
public class ReportListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list reference is kept, not a copy, and is read by position on every call.
	 */
	private ArrayList<ReportEntity> list;

	public ReportListAdapter(Context context, ArrayList<ReportEntity> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered. All three views are rewritten
		// below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.report_list_item, null);
		}
		ReportEntity entity = list.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.report_item_name);
		TextView time = (TextView) convertView.findViewById(R.id.report_item_time);
		TextView content = (TextView) convertView.findViewById(R.id.report_item_content);
		// ReportBif leaves a missing name as null, so the null check matters here. A null or empty
		// name shows the guest label.
		if (entity.getName() == null || "".equals(entity.getName())) {
			name.setText(R.string.report_guest);
		} else {
			name.setText(entity.getName());
		}
		// A non-empty createtime must be a decimal millisecond count for Long.valueOf to parse it.
		if (entity.getCreatetime() == null || "".equals(entity.getCreatetime())) {
			time.setText("");
		} else {
			time.setText(TimeConvertUtil.formatDate1(Long.valueOf(entity.getCreatetime())));
		}
		// 报料内容是 html，列表只显示其中的文字(图片占位符去掉)
		String text = entity.getContent() == null ? "" : entity.getContent();
		// Html.fromHtml puts a U+FFFC character where each image was, and toString drops the
		// styling. For example, "<p>hi<img src=a></p>" ends up as "hi" once those characters and
		// the surrounding whitespace are removed.
		content.setText(Html.fromHtml(text).toString().replace("\uFFFC", "").trim());
		return convertView;
	}
}
