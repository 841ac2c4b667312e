/*
 * Supplies exactly two fixed rows, Sina Weibo and QZone, for the bind screen. `getView` sets each
 * row's logo and label, then calls `changeBindStatu`. That method asks ShareSDK whether the
 * platform is authorized and updates the row to match. The row's views are kept in the fields
 * `bindusername`, `bindState` and `plus_show`, which `getView` reassigns for each row. So
 * `changeBindStatu` updates whichever row `getView` bound last.
 */
package com.eldero.android.product.application.control.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * @ClassName: SocialAccountAdapter
 * @Description: 社会化应用账户数据与界面绑定类
 */
public class SocialAccountAdapter extends BaseAdapter {
    private Activity activity;

    /**
     * Leaves `activity` null. `getView` and `changeBindStatu` would then hand null to
     * `LayoutInflater` and ShareSDK.
     */
    public SocialAccountAdapter() {
    }

    public SocialAccountAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Fixed at two to match positions 0 and 1 here and in the activity's click handler.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its position; rows carry no other data object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Point at the row most recently bound by `getView`, not at any particular platform.
     */
    public TextView bindusername, bindState;
    private ImageView plus_show;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.product_social_number_bind_item, null);
        }
        ImageView tys_ylxwb_logo_img = (ImageView) ViewHolderUtil.get(view, R.id.bindaccount_listitem_i1);
        TextView introduce = (TextView) ViewHolderUtil.get(view, R.id.bindaccount_listitem_t1);
        bindusername = (TextView) ViewHolderUtil.get(view, R.id.bindaccount_listitem_t3);
        bindState = (TextView) ViewHolderUtil.get(view, R.id.bindaccount_listitem_t2);
        plus_show = (ImageView) ViewHolderUtil.get(view, R.id.plusshow);


        // Positions outside 0 and 1 keep whatever the recycled view showed.
        if (position == 0) {
            tys_ylxwb_logo_img.setImageResource(com.eldero.platform.R.drawable.skyblue_logo_sinaweibo_checked);
            introduce.setText("新浪微博");
            changeBindStatu(SinaWeibo.NAME);
        } else if (position == 1) {
            tys_ylxwb_logo_img.setImageResource(com.eldero.platform.R.drawable.skyblue_logo_qzone_checked);
            introduce.setText("QQ空间");
            changeBindStatu(QZone.NAME);
        }
        return view;
    }


    //修改绑定状态
    public void changeBindStatu(String weiboName) {
        Platform weibo = ShareSDK.getPlatform(activity, weiboName);
        // Authorized: show the stored user name, label the action as unbinding, and hide the plus
        // icon. Otherwise the reverse.
        if (weibo.isValid()) {
            bindusername.setVisibility(View.VISIBLE);
            bindusername.setText(weibo.getDb().getUserName());
            bindState.setText("取消绑定");
            plus_show.setVisibility(View.GONE);
        } else {
            bindusername.setVisibility(View.GONE);
            bindState.setText("绑定");
            plus_show.setVisibility(View.VISIBLE);
        }
    }

}
