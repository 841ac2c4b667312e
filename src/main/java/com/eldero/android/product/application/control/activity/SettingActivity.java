/*
 * Settings screen: shows the cache size, clears the cache, stores a font size choice and opens the
 * about, help guide and account binding screens. SettingBlf answers through a handler, where what
 * 1 carries the size text to display and what 789 signals that clearing finished, which closes the
 * dialog and asks for the size again. The font choice lives under "font_pos" in the "jmport"
 * preferences, and the three size buttons are restyled from it.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.SharedPreferencesUtil;
import com.eldero.android.product.application.model.blf.SettingBlf;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置界面
 */
@ContentView(R.layout.product_setting) public class SettingActivity extends BaseActivity
    implements View.OnClickListener {
    @ViewInject(R.id.cache_size) private TextView cache_size;
    @ViewInject(R.id.xiao) private TextView xiao;
    @ViewInject(R.id.zhong) private TextView zhong;
    @ViewInject(R.id.da) private TextView da;
    private Handler handler;
    private SettingBlf settingService;
    private int selectPos;
    private String result;
    private ProgressDialog progressDialog;
    private SharedPreferencesUtil settingPreferences;

    /**
     * Relies on settingService, which initData creates; each return to this screen asks for the
     * cache size again.
     */
    @Override public void onResume() {
        super.onResume();
        settingService.initCacheSize();
    }

    /**
     * The handler is built before SettingBlf, which receives it, and the preferences are opened
     * before settingFontSize reads them.
     */
    @SuppressLint("HandlerLeak") public void initData() {
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 789：缓存清理完成，1：缓存大小计算结果
                if (msg.what == 789) {
                    progressDialog.dismiss();
                    settingService.initCacheSize();
                } else if (msg.what == 1) {
                    // Kept in a field as well as shown in the label.
                    result = (String) msg.obj;
                    cache_size.setText(result);
                }
            }
        };
        settingService = new SettingBlf(handler);
        settingPreferences = new SharedPreferencesUtil(this, "jmport");
        settingFontSize();
        xiao.setOnClickListener(this);
        zhong.setOnClickListener(this);
        da.setOnClickListener(this);
        super.initData();
    }

    //设置字体
    @SuppressWarnings("deprecation") private void settingFontSize() {
        selectPos = settingPreferences.getInt("font_pos", 1);//1代表中，0代表大，2代表小，默认中
        // Exactly one of the three buttons gets the selected background and white text, the other
        // two the plain background and top_bg_color text; any stored value outside 0 to 2 leaves
        // the styles unchanged.
        switch (selectPos) {
            case 0:
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(Color.parseColor(getString(com.eldero.platform.R.color.top_bg_color)));
                zhong.setTextColor(Color.parseColor(getString(com.eldero.platform.R.color.top_bg_color)));
                da.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                da.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
            case 1:
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg);
                xiao.setTextColor(Color.parseColor(getString(com.eldero.platform.R.color.top_bg_color)));
                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(Color.parseColor(getString(com.eldero.platform.R.color.top_bg_color)));
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                zhong.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
            case 2:
                zhong.setBackgroundResource(R.drawable.product_center_btn_bg);
                zhong.setTextColor(Color.parseColor(getString(com.eldero.platform.R.color.top_bg_color)));
                da.setBackgroundResource(R.drawable.product_center_btn_bg);
                da.setTextColor(Color.parseColor(getString(com.eldero.platform.R.color.top_bg_color)));
                xiao.setBackgroundResource(R.drawable.product_center_btn_bg_select);
                xiao.setTextColor(Color.parseColor(getString(R.color.white)));
                break;
            default:
                break;
        }
    }

    /**
     * 点击事件
     */
    @OnClick(R.id.top_left_button) public void backClick(View v) {
        onBackPressed();
    }

    @OnClick(R.id.clear_btn) public void cacheClick(View v) {
        // An empty size label is taken to mean nothing is left to clear.
        if (TextUtils.isEmpty(String.valueOf(cache_size.getText()))) {
            Toast.makeText(SettingActivity.this, "缓存已清空", Toast.LENGTH_SHORT).show();
        } else {
            // A new dialog is made per click, and the handler's 789 branch closes whichever one
            // was made last.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("清空缓存中...");
            progressDialog.show();
            // ClearCache is an inner class of SettingBlf, so it is created through the
            // settingService instance.
            settingService.new ClearCache().execute();
        }
    }

    //关于 版本更新
    @OnClick(R.id.version_btn) public void versionClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, AboutUs.class);
        startActivity(intent);
    }

    //帮助引导页
    @OnClick(R.id.helpguid_btn) public void helpguidClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, HelpGuidActivity.class);
        startActivity(intent);
    }

    //账号绑定
    @OnClick(R.id.bind_btn) public void bindClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this, SocialAccountBindActivity.class);
        startActivity(intent);
    }

    /**
     * Each case stores the value before restyling because settingFontSize rereads the preference
     * instead of taking a parameter; e.g. tapping xiao stores 2, and case 2 then highlights xiao.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiao:
                settingPreferences.putInt("font_pos", 2);
                settingFontSize();
                break;
            case R.id.zhong:
                settingPreferences.putInt("font_pos", 1);
                settingFontSize();
                break;
            case R.id.da:
                settingPreferences.putInt("font_pos", 0);
                settingFontSize();
                break;
            default:
                break;
        }
    }
}
