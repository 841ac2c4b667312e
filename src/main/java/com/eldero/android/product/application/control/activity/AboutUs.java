/*
 * About screen: the update button shows a progress dialog and hands it to the shared CheckVersion
 * instance for an "about" version check, and the top-left button acts as back.
 */
package com.eldero.android.product.application.control.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.base.versionUpdate.CheckVersion;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.product_aboutus)
public class AboutUs extends BaseActivity {
    @OnClick(R.id.versionupdate_btn) public void checkClick(View v) {
        // This method never dismisses the dialog; it passes it on with the request.
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("请稍候...");
        pDialog.show();
        CheckVersion checkVersion = CheckVersion.getInstance();
        checkVersion.requestNewVersion("about", this, pDialog);
    }

    @OnClick(R.id.top_left_button) public void backClick(View v) {
        onBackPressed();
    }
}
