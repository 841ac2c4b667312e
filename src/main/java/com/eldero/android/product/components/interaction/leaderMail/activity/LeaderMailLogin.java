/*
 * Collects a user name and password, submits them through LeaderMailBlf.userlogin and reports the
 * outcome with a toast. The reply arrives at a Handler built in prepareparm; only a message with
 * arg1 555 is handled, and the screen closes only when the login result is "true" with no error
 * message. The Handler is created in onCreate before any tap can happen, and each login tap hands
 * it to a new LeaderMailBlf.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailUserEntity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 登陆页面
 */
public class LeaderMailLogin extends BaseActivity {

    private Button login_btn, back_btn;// 登录按钮，返回按钮
    private EditText loginId, loginPwd;// 用户名框，密码框
    private LeaderMailUserEntity userEntity;// 用户信息实体类
    private Handler handler;// 数据加载显示

    /**
     * 创建View（登录界面绑定页面并初始化）
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leadermail_login);
        findViewById();// 绑定控件
        prepareparm();// 参数初始化

    }

    /**
     * 绑定控件（登录，返回按钮，用户名框，密码框）
     */
    private void findViewById() {
        // 登录
        login_btn = (Button) findViewById(R.id.login_btn);
        /**
         * 登录按钮
         */
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Both fields are trimmed, so input made only of spaces counts as empty and shows
                // the prompt instead of sending a request.
                String userLoginId = String.valueOf(loginId.getText()).trim();
                String userLogPws = String.valueOf(loginPwd.getText()).trim();
                // 如果输入为空
                if ("".contentEquals(userLoginId) || "".equals(userLogPws)) {
                    Toast.makeText(LeaderMailLogin.this, "请输入用户名和密码", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // Each tap builds a new service instance, all bound to the same handler.
                    LeaderMailBlf huDongPlatformService = new LeaderMailBlf(LeaderMailLogin.this,
                            handler);
                    // 网络传输
                    huDongPlatformService.userlogin(userLoginId, userLogPws);
                }
            }
        });
        // 返回按钮
        back_btn = (Button) findViewById(R.id.back);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        // 用户名框，密码框
        loginId = (EditText) findViewById(R.id.login_id_input);
        loginPwd = (EditText) findViewById(R.id.login_password_input);

    }

    /**
     * 参数的初始化
     */
    @SuppressLint("HandlerLeak")
    private void prepareparm() {
        handler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 555) {
                    userEntity = (LeaderMailUserEntity) msg.obj;
                    // Three outcomes: logResult "true" with a null or empty error message succeeds
                    // and closes the screen; "true" with an error message shows that message and
                    // stays; any other result shows a generic failure.
                    if ("true".equals(userEntity.getLogResult())) {
                        if (userEntity.getErrorMsg() != null && !"".equals(userEntity.getErrorMsg())) {
                            Toast.makeText(LeaderMailLogin.this, userEntity.getErrorMsg(), Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(LeaderMailLogin.this, "登录成功", Toast.LENGTH_SHORT)
                                    .show();
                            finish();
                        }
                    } else {
                        Toast.makeText(LeaderMailLogin.this, "登录失败", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }

        };
    }
}
