/*
 * Feeds a list of feedback entries into rows. Each row shows a poster name, a formatted time and
 * the feedback text. The backing list is swapped wholesale by `notifyDataChanged`, and rows reuse
 * recycled views.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class OpinionAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The initializer is replaced by the constructor argument. A null argument makes `getCount`
     * throw.
     */
    private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();

    public OpinionAdapter(Activity activity, ArrayList<OpinionEntity> list) {
        this.activity = activity;
        this.list = list;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show up at the next
     * redraw.
     */
    public void notifyDataChanged(ArrayList<OpinionEntity> changelist) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied.
            view = LayoutInflater.from(activity).inflate(R.layout.product_opinion_list_item, null);
        }
        TextView title = (TextView) ViewHolderUtil.get(view, R.id.opinionlist_item_title);
        TextView time = (TextView) ViewHolderUtil.get(view, R.id.opinionlist_item_time);
        TextView content = (TextView) ViewHolderUtil.get(view, R.id.opinionlist_item_content);
        OpinionEntity entity = list.get(position);
        String titles = entity.getVc_userloginname();
        // A null or empty login name shows the fixed guest label instead.
        if (titles == null || "".equals(titles)) {
            titles = "游客";
        }
        String createtimes = entity.getVc_createtime();
        // A non-empty time must be a numeric string. For example "abc" makes `Long.parseLong`
        // throw `NumberFormatException` and breaks the row.
        if (createtimes == null || "".equals(createtimes)) {
            createtimes = "";
        } else {
            createtimes = TimeConvertUtil.formatDate2(Long.parseLong(createtimes.toString()));
        }

        title.setText(titles);
        time.setText(createtimes);
        // Two full-width spaces indent the first line of the feedback text.
        content.setText("　　" + entity.getVc_feedback());

        return view;
    }
}
