/*
 * Launch screen that shows `SplashFragment` and starts a version check and location lookup. It
 * sets `BaseActivity.context`, then passes the next screen's fully qualified class name to the
 * fragment under the key `targetActivity`. Umeng analytics is told about resume and pause.
 * `onDestroy` stops the static location client and closes any open dialog. `getSingInfo` repeats
 * the same startup steps, but only when the first signing certificate's hash equals
 * `BaseConfig.APP_FLAG`. Otherwise it shows a blocking dialog whose button finishes the activity.
 */
package com.eldero.android.product.application.control.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.base.splash.fragment.SplashFragment;
import com.eldero.android.product.components.base.versionUpdate.CheckVersion;
import com.eldero.android.product.components.traffic.lbsMap.GetLocation;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 启动页
 */
public class SplashActivity extends FragmentActivity {
    /**
     * 合法性校验
     */
    private AlertDialog dialog;
    /**
     * Hash of the first signing certificate, set by `getSingInfo`.
     */
    private int code;
    private GetLocation getLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else runs, so code reading the static `BaseActivity.context` during
        // startup sees this activity.
        BaseActivity.context = this;
        setContentView(R.layout.slidingmenu_frame_center);

        Fragment newConten = new SplashFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetActivity", "com.eldero.android.product.application.control.activity.HomeSlideActivity");

        newConten.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.main_fram, newConten).commit();

        // Both calls here are also made by `getSingInfo`. Running both paths would add a second
        // `SplashFragment` and repeat the check and location request.
        checkVersion();
        getLocation = new GetLocation(SplashActivity.this);
        getLocation.locate();
    }

    protected void onResume() {
        /**
         * 友盟统计所需要的方法
         */
        MobclickAgent.onResume(this);
        super.onResume();
    }

    protected void onPause() {
        /**
         * 友盟统计所需要的方法
         */
        MobclickAgent.onPause(this);
        super.onPause();
    }

    protected void onDestroy() {
        //停止网路定位
        if (null != GetLocation.mLocClient)
            GetLocation.mLocClient.stop();
        // Closes a still-open dialog so it does not outlive its activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void checkVersion() {
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("splash", this, null);
    }

    public void getSingInfo() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    this.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            // Only the first signature is compared. A package with none would throw
            // `ArrayIndexOutOfBoundsException` here.
            Signature sign = signs[0];
            code = sign.hashCode();
            if (code == BaseConfig.APP_FLAG) {
                Fragment newConten = new SplashFragment();
                Bundle bundle = new Bundle();
                bundle.putString("targetActivity", "com.eldero.android.product.application.control.activity.HomeSlideActivity");

                newConten.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().add(R.id.main_fram, newConten).commit();
                checkVersion();
                //启动完开启自动定位
                getLocation = new GetLocation(SplashActivity.this);
                getLocation.locate();
            } else {
                // Skips the dialog when the activity is already finishing, since showing a dialog
                // on a finishing activity can fail.
                if (!this.isFinishing()) {
                    dialog = new AlertDialog.Builder(this).setTitle("警告").setMessage("您使用的版本是盗版").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            SplashActivity.this.finish();
                        }
                    }).show();
                    // Back and outside touches cannot dismiss the dialog, so its button, which
                    // finishes the activity, is the only way out.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
