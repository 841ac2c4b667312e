/*
 * Home frame built on SlideMenuActivity: it supplies a ProductLeftFragment and a
 * ProductRightFragment for the two menus, and turns back navigation into an exit confirmation
 * dialog that finishes the activity only on confirm.
 */
package com.eldero.android.product.application.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.eldero.android.product.application.control.fragment.ProductLeftFragment;
import com.eldero.android.product.application.control.fragment.ProductRightFragment;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;

/**
 * 首页框架
 */
public class HomeSlideActivity extends SlideMenuActivity {

    /**
     * Holds a plain placeholder fragment until initLeftFragment replaces it with the left menu
     * fragment it returns.
     */
    Fragment fragmentall = new Fragment();

    public Fragment initLeftFragment() {
        fragmentall = new ProductLeftFragment();
        return fragmentall;
    }

    public Fragment initRightFragment() {
        return new ProductRightFragment();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出程序");
        builder.setMessage("是否退出应用？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeSlideActivity.this.finish();
            }
        });
        // A null listener makes the cancel button simply close the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }
}
