/*
 * Feedback screen: the user types an opinion and an optional contact, submits them through
 * OpinionBlf, and sees earlier feedback in a pull-to-refresh list. OpinionBlf answers through the
 * handler: an upload result triggers a fresh refresh, and a list result replaces the list when
 * type is 1 or appends when type is 2, with load more kept on only after a full page. The stored
 * user name goes with every request. A text watcher rejects inserted text of two or more
 * characters that the pattern does not match, restoring the previous text, and shows how many of
 * 140 characters remain.
 */
package com.eldero.android.product.application.control.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.application.control.adapter.OpinionAdapter;
import com.eldero.android.product.application.model.blf.OpinionBlf;
import com.eldero.android.product.application.model.entity.OpinionEntity;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈界面
 */

@ContentView(R.layout.product_opinion) public class Opinion extends Activity {
    @ViewInject(R.id.et_opinion) private EditText et_opinion;//输入框
    @ViewInject(R.id.tv_opinionsize) private TextView tv_opinionsize;
    @ViewInject(R.id.btn_back) private Button btn_back;//返回
    @ViewInject(R.id.btn_submit) private Button btn_submit;//提交
    @ViewInject(R.id.et_contact) private EditText et_number;//联系方式
    @ViewInject(R.id.infolist) private SingleLayoutListView opinionlistview;//信息列表
    /**
     * Backing list shared with the adapter; cleared on refresh and extended on load more.
     */
    private ArrayList<OpinionEntity> list = new ArrayList<OpinionEntity>();//反馈列表的集合
    private OpinionBlf opinionBlf;
    private OpinionAdapter opinionAdapter;
    private Handler handler;
    /**
     * Empty on refresh; on load more it holds the create time of the last listed item.
     */
    private String sendtime = "";//刷新或加载更多时的起始时间
    /**
     * Set before each getData call and read again by the handler to decide whether to end a
     * refresh or a load more and whether to clear the list first.
     */
    private int type = 1;    //type 1:刷新 2加载更多
    private ProgressDialog progressDialog;
    /**
     * Stays empty when no stored user info exists.
     */
    private String loginname = "";
    /**
     * Where the change starts; the newly typed or pasted text runs from here for its count.
     */
    private int cursorPos;// 光标位置，用于截取粘贴的内容
    /**
     * Snapshot of the whole text before a change, put back when the change is rejected.
     */
    private String tmp;// 用于临时保存字符串内容
    /**
     * Set when onTextChanged rejects input; afterTextChanged then restores tmp, that setText fires
     * the watcher again, beforeTextChanged skips its snapshot, and onTextChanged clears the flag.
     */
    private boolean resetText;//重置文本

    /***
     * 用于校验新输入内容的正则表达式，不匹配时视为表情输入
     */
    private final String reg =
        "^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
            + "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}"
            + "|[http://]{7}|[ftp://]{6}$";
    /**
     * Compiled once; matches() needs the whole inserted chunk to fit one alternative, e.g. a
     * pasted "ab" passes as two letters while "a!" fails.
     */
    private Pattern pattern = Pattern.compile(reg);

    /**
     * Order matters: injection fills the view fields, findViewById configures them, initUserInfo
     * sets loginname, and initView creates opinionBlf, which getData needs.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        findViewById();
        initUserInfo();
        initView();
        getData();
    }

    /**
     * Prepares the submit dialog, focuses the opinion box, and turns on refresh and automatic load
     * more for the list.
     */
    private void findViewById() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在反馈...");
        et_opinion.setFocusable(true);
        et_opinion.setFocusableInTouchMode(true);
        et_opinion.requestFocus();
        btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        opinionlistview.setCanLoadMore(true);
        opinionlistview.setAutoLoadMore(true);
        opinionlistview.setCanRefresh(true);
        opinionlistview.setMoveToFirstItemAfterRefresh(true);
        opinionlistview.setDoRefreshOnUIChanged(false);
    }

    public void initUserInfo() {
        UserBlf userService = new UserBlf(this, null);
        UserInfoEntity userInfoEntity = userService.getUserInfo();
        if (userInfoEntity != null) {
            loginname = userInfoEntity.getUserName();
        } else {
            loginname = "";
        }
    }

    /**
     * 初始化消息
     */
    @SuppressLint("HandlerLeak") private void initView() {
        et_opinion.addTextChangedListener(mTextWatcher);
        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                // Every reply, failures included, closes the dialog first.
                progressDialog.dismiss();
                if (msg.what == OpinionBlf.OPINION_UPLOAD) {
                    // After a successful upload both inputs are cleared and the list reloads from
                    // the start.
                    et_number.setText("");
                    et_opinion.setText("");
                    type = 1;
                    getData();
                } else if (msg.what == OpinionBlf.OPINION_LIST) {
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();//停止加载
                        list.clear();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();//加载完成
                    }
                    ArrayList<OpinionEntity> morelist = (ArrayList<OpinionEntity>) msg.obj;
                    list.addAll(morelist);
                    opinionAdapter.notifyDataChanged(list);//加载更多或刷新时给适配器添加信息
                    // A page shorter than BaseConfig.LIST_COUNT is taken as the last one; e.g. if
                    // it were 10 and 7 items came back, load more would be switched off.
                    if (morelist != null && morelist.size() >= BaseConfig.LIST_COUNT) {
                        opinionlistview.setCanLoadMore(true);
                        opinionlistview.setAutoLoadMore(true);
                    } else {
                        opinionlistview.setCanLoadMore(false);
                        opinionlistview.setAutoLoadMore(false);
                    }
                } else {
                    // Any other reply only ends the pending refresh or load more and leaves the
                    // list as it is.
                    if (type == 1) {
                        opinionlistview.onRefreshComplete();
                    } else if (type == 2) {
                        opinionlistview.onLoadMoreComplete();
                    }
                }
                super.handleMessage(msg);
            }
        };
        opinionBlf = new OpinionBlf(Opinion.this, handler);
        opinionAdapter = new OpinionAdapter(Opinion.this, list);
        opinionlistview.setAdapter(opinionAdapter);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                Opinion.this.finish();
                overridePendingTransition(0, R.anim.activity_out);
                new OtherUtil().closeSoftInput(Opinion.this);
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View arg0) {
                // Content is trimmed, so whitespace-only input counts as empty; the contact is
                // sent untrimmed and may be empty.
                String content = et_opinion.getText().toString().trim();
                String contact = et_number.getText().toString();
                if (!OtherUtil.isFastDoubleClick()) {
                    if ("".equals(content)) {
                        Toast.makeText(Opinion.this, "您还没有输入内容", Toast.LENGTH_SHORT).show();
                    } else {
                        new OtherUtil().closeSoftInput(Opinion.this);
                        progressDialog.show();
                        opinionBlf.requestUploadfeed(content, contact, loginname);
                    }
                }
            }
        });

        opinionlistview.setOnRefreshListener(new SingleLayoutListView.OnRefreshListener() {
            @Override public void onRefresh() {
                type = 1;
                getData();
            }
        });

        opinionlistview.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override public void onLoadMore() {
                type = 2;
                getData();
            }
        });
    }

    //用于设置最大能输入长度和输入长度提示
    TextWatcher mTextWatcher = new TextWatcher() {
        // cursorPos equals start here, so the substring is exactly the inserted text; e.g. pasting
        // "ab" at position 3 checks s[3..5).
        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!resetText) {
                // Single-character inserts are never checked, so typing one key at a time always
                // passes.
                if (count >= 2) {// 表情符号的字符长度最小为2
                    CharSequence input = s.subSequence(cursorPos, cursorPos + count);// 获取新输入内容
                    Matcher matcher = pattern.matcher(input.toString());
                    if (!matcher.matches()) {
                        resetText = true;
                    }
                }
            } else {
                resetText = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Skipped during the restoring setText so the snapshot of the accepted text survives.
            if (!resetText) {
                cursorPos = start;
                // 将输入的内容复制下来
                tmp = s.toString();
            }
        }

        @Override public void afterTextChanged(Editable s) {
            if (resetText) {
                //重置内容
                et_opinion.setText(tmp);
                et_opinion.setSelection(tmp.length());
                et_opinion.invalidate();
                MyToast.getInstance().showToast("不支持表情输入", Opinion.this);
            } else {
                // The counter changes only up to 140 characters, e.g. 25 characters shows 115
                // left; above 140 the label keeps its last value.
                int num = s.length();
                if (num <= 140) {
                    num = 140 - num;
                    tv_opinionsize.setText("还可以输入" + num + "字");
                    tv_opinionsize.setTextColor(Color.BLACK);
                }
            }
        }
    };

    /**
     * 获取数据线程
     */
    private void getData() {
        // On load more with an empty list, the previous sendtime is reused unchanged.
        if (type == 1) {
            sendtime = "";
        } else if (type == 2 && list != null && list.size() > 0) {
            sendtime = list.get(list.size() - 1).getVc_createtime();
        }
        // Results come back later through the handler given to OpinionBlf.
        opinionBlf.requestList(sendtime, type, loginname);
    }
}
