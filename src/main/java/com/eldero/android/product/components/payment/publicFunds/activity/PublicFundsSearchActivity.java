/*
 * Collects an account and a password, sends them to PublicFundsService, and on success opens
 * PublicFundsSearchResult with the parsed fund data. onCreate binds the views and registers this
 * activity as the click listener for the search and back controls. It then calls initView, which
 * creates the Handler that each search gives to a new service. When msg.what is 111, the handler
 * reads the result from the static PublicFundsParser.funds; otherwise it shows a toast. Only the
 * account, not the password, is passed on to the result screen.
 */
package com.eldero.android.product.components.payment.publicFunds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.payment.publicFunds.model.PublicFundsEntity;
import com.eldero.android.product.components.payment.publicFunds.model.PublicFundsParser;
import com.eldero.android.product.components.payment.publicFunds.model.PublicFundsService;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 住房公积金查询
 *
 */
public class PublicFundsSearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText accounts;
    private EditText passwords;
    private ImageView search;
    private String account;
    private String password;
    private PublicFundsService fundsService;
    protected Button back;
    protected RelativeLayout top_layout;
    protected TextView top_text;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.publicfunds_search);
        findViewById();
        modifyTopLayout();
        initView();
    }

    public void modifyTopLayout() {
    }

    /**
     * Sets only the target class on an intent built by the caller, and the handler adds the extras
     * afterwards. Because it is public, a subclass can override it to open a different screen.
     */
    public void actionStart(Intent it) {
        it.setClass(this, PublicFundsSearchResult.class);
    }

    private Handler handler;

    /**
     * Has to run before any search tap, because onClick hands this handler to the service;
     * onCreate calls it right after the views are bound.
     */
    public void initView() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    PublicFundsEntity funds = new PublicFundsEntity();
                    // The result is taken from the parser's static field rather than from msg;
                    // when that field is null, the handler shows the no-data toast instead.
                    funds = PublicFundsParser.funds;

                    if (funds != null) {
                        Log.i("FLJ", "有公积金数据可以传递啦");
                        Intent intent = new Intent();
                        actionStart(intent);
                        Bundle bundle = new Bundle();
                        // The entity travels as a Serializable under the key fundsEntity, and the
                        // trimmed account travels under the key account.
                        bundle.putSerializable("fundsEntity", funds);
                        bundle.putString("account", account);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
                    } else {
                        Toast.makeText(PublicFundsSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == 000) {
                    Toast.makeText(PublicFundsSearchActivity.this, "网络超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PublicFundsSearchActivity.this, "未能查询到相关数据", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }

    public void findViewById() {
        accounts = (EditText) findViewById(R.id.account);
        passwords = (EditText) findViewById(R.id.password);
        search = (ImageView) findViewById(R.id.search);
        back = (Button) findViewById(R.id.back);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        top_layout = (RelativeLayout) findViewById(com.eldero.platform.R.id.top);
        top_text = (TextView) findViewById(R.id.top_text);
    }

    /**
     * Handles both the search and back controls registered in findViewById, and hides the keyboard
     * first for either one.
     */
    public void onClick(View v) {

        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The tapped view's window is the window the keyboard serves, focused view or not.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        if (v.getId() == R.id.search) {
            // When OtherUtil.isFastDoubleClick() reports true, the tap is ignored before the
            // fields are read.
            if (OtherUtil.isFastDoubleClick())
                return;
            // Both inputs are trimmed, so an entry of only spaces counts as empty. Example: "  "
            // becomes "", and the fill-in-all-fields toast appears.
            account = accounts.getText().toString().trim();
            password = passwords.getText().toString().trim();

            if ("".equals(account) || "".equals(password)) {
                Toast.makeText(PublicFundsSearchActivity.this, "您还有项目未填写，请完成填写", Toast.LENGTH_SHORT).show();
            } else {
                if ("".equals(account)) {
                    Toast.makeText(PublicFundsSearchActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
                } else if ("".equals(password)) {
                    Toast.makeText(PublicFundsSearchActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // A new service is created for each search, and each one is bound to the same
                    // handler.
                    fundsService = new PublicFundsService(handler);
                    fundsService.requestFundsInfoTask(account, password);
                }
            }
        }
        // This is a separate check rather than else-if, and a view id can match at most one of the
        // two branches.
        if (v.getId() == R.id.back) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
    }
}
