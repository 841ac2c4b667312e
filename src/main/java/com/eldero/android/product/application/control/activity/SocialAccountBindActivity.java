/*
 * Shows Sina Weibo and QZone as two rows and lets the user bind or unbind each through ShareSDK.
 * Tapping a row loads that platform into the shared `platform` field. If the platform is not yet
 * authorized, web authorization starts; otherwise a dialog asks before removing the account.
 * Results reach `handler` as `BIND_OK` or `BIND_OFF`. The handler shows a toast and refreshes the
 * list, whose adapter re-reads each platform's state when it redraws.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.application.control.adapter.SocialAccountAdapter;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 功能：设置-绑定账户
 */

@ContentView(value = R.layout.product_social_number_bind)
public class SocialAccountBindActivity extends BaseActivity {

    @ViewInject(R.id.bindaccount_list)
    private ListView listView;
    private SocialAccountAdapter socialAdapter;
    /**
     * Last platform chosen by `changeBindStatu`. The dialog's confirm button removes the account
     * of whatever this holds at that moment.
     */
    private Platform platform;
    private Handler handler;
    /**
     * Message codes for `handler`. Any other `what` value gets no toast but still refreshes the
     * list.
     */
    private int BIND_OK = 0;
    private int BIND_OFF = 1;

    @OnClick(R.id.backbtn)
    public void backClick(View v) {
        this.onBackPressed();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        // Toasts and the list refresh run on the thread that created this handler, even when a
        // ShareSDK callback posts the message.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == BIND_OK) {
                    Toast.makeText(getApplicationContext(), R.string.social_bind_success, Toast.LENGTH_SHORT).show();
                } else if (msg.what == BIND_OFF) {
                    Toast.makeText(getApplicationContext(), R.string.social_bind_cancle, Toast.LENGTH_SHORT).show();
                }
                //重新加载listview数据源
                socialAdapter.notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
        socialAdapter = new SocialAccountAdapter(this);
        listView.setAdapter(socialAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the adapter's fixed order: 0 is Sina Weibo and 1 is QZone. Any
                // other position is ignored.
                switch (position) {
                    case 0:
                        changeBindStatu(SinaWeibo.NAME);
                        break;
                    case 1:
                        changeBindStatu(QZone.NAME);
                        break;
                    default:
                        break;
                }
            }
        });
        super.initData();
    }

    //取消绑定弹出框
    public void showDialog() {
        Dialog alertDialog = new AlertDialog.Builder(this).setTitle(R.string.social_dialog_title)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //取消绑定,去掉securetoken和auth
                        platform.removeAccount();
                        ShareSDK.removeCookieOnAuthorize(true);
                        // `BIND_OFF` makes the handler show the cancel toast and redraw, so the
                        // row switches back to its unbound look.
                        Message message = new Message();
                        message.what = BIND_OFF;
                        handler.sendMessage(message);
                    }
                }).setNegativeButton(com.eldero.platform.R.string.cancel, null).create();
        alertDialog.show();
    }

    //获取绑定状态
    public void changeBindStatu(String weiboName) {
        platform = ShareSDK.getPlatform(this, weiboName);
        // `isValid()` is false when no stored authorization exists, so the first tap binds and a
        // later tap offers to unbind.
        if (!platform.isValid()) {//是否授权登录用户
            //绑定
            platform.SSOSetting(false);//false不使用SSO授权，web授权，服务器端：true将使用SSO授权，本地客户端授权
            platform.authorize();
            platform.setPlatformActionListener(new PlatformActionListener() {

                @Override
                public void onError(Platform errorPlatform, int action, Throwable throwable) {
                    //授权出错的回调
                }

                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    //绑定成功后的回调 ，
                    Message message = new Message();
                    // Only a completed authorization sends a message. `onError` and `onCancel`
                    // send nothing, so those outcomes show no toast.
                    message.what = BIND_OK;
                    handler.sendMessage(message);
                }

                @Override
                public void onCancel(Platform cancelPlatform, int action) {
                    //取消授权操作的回调
                }
            });

        } else {
            //如果已经绑定取消绑定
            showDialog();
        }
    }

    @Override
    protected void onResume() {
        //重新加载listview数据源
        socialAdapter.notifyDataSetChanged();
        super.onResume();
    }
}
