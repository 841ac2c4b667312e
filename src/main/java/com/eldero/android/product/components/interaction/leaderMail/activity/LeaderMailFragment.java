/*
 * Shows the leader mailbox home screen with four entries (write, mailbox, search, help) and a
 * header whose back and settings buttons change with the host. Arguments are parsed first, then
 * views are bound and styled, then listeners are wired. The write entry asks LeaderMailBlf for the
 * department list, and the reply comes back through a Handler to nextOperate, which picks the next
 * screen. The sysid argument is copied into BaseConfig.SYSID and passed on to the mailbox and
 * search screens.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBuMenEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 首页
 */
public class LeaderMailFragment extends Fragment {

    public Button backBtn;// 头部返回按钮
    public Button settingBtn;// 头部设置按钮
    /**
     * Tappable rows of the layout; each one gets its click listener in initView.
     */
    public RelativeLayout leadermailbox_write, leadermailbox_list, leadermailbox_chaxun, leadermailbox_help; // 写信，信箱，查询，帮助
    private String title;
    public String sysid = "";
    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;
    /**
     * Assigned in initView; a reply with arg1 0 carries the department list, which handleMessage
     * stores in buMenEntities.
     */
    private Handler handler;// 首页模块数据加载显示
    private View root;
    private LeaderMailBlf leaderMailBoxService;// 首页模块服务
    private ArrayList<LeaderMailBuMenEntity> buMenEntities;// 部门类集合
    public RelativeLayout top_rl;// 头部布局
    public TextView top_text;

    /**
     * 创建View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.leadermail, null);
        // A SlideMenuActivity host means the back button opens the side menu instead of closing
        // the screen, and the settings button stays visible.
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu = true;
        } else {
            isShowMenu = false;
        }
        // The header bar is shown only when this fragment is not nested inside another fragment.
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
        return root;
    }

    /**
     * 执行 ，在onCreaterView()之后
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: prepareParams sets title before findViewById writes it into the header,
        // and findViewById must bind the views before initView attaches listeners to them.
        prepareParams();// 解析参数
        findViewById();// 绑定控件
        initView();// 初始化
    }

    /**
     * 绑定控件
     */
    private void findViewById() {
        backBtn = (Button) root.findViewById(R.id.top_back_btn);
        settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
        top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
        top_text = (TextView) root.findViewById(R.id.top_title_txt);

        leadermailbox_write = (RelativeLayout) root.findViewById(R.id.leadermailbox_write);
        leadermailbox_list = (RelativeLayout) root.findViewById(R.id.leadermailbox_list);
        leadermailbox_chaxun = (RelativeLayout) root.findViewById(R.id.leadermailbox_search);
        leadermailbox_help = (RelativeLayout) root.findViewById(R.id.leadermailbox_help);

        // Without a side menu the back button shows an arrow and the settings button is hidden, so
        // login and logout are reachable only when hosted by SlideMenuActivity.
        if (isShowMenu) {
            backBtn.setBackgroundResource(R.drawable.top_backbtn_selector);
        } else {
            backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
            settingBtn.setVisibility(View.GONE);
        }
        top_text.setText(title);
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        } else {
            top_rl.setVisibility(View.GONE);
        }

    }

    /**
     * 解析参数
     */
    @SuppressLint("NewApi")
    public void prepareParams() {
        // 获取Bundle,解析参数
        Bundle bundle = getArguments();
        if (null != bundle) {
            // A missing sysid key falls back to "1" and a missing title to an empty string; with
            // no arguments at all, sysid stays "", title stays null and BaseConfig.SYSID is left
            // as it was.
            sysid = bundle.getString("sysid", "1");
            title = bundle.getString("title", "");
            // Publishes the system id globally, so code reading BaseConfig.SYSID afterwards sees
            // the id this fragment was opened with.
            BaseConfig.SYSID = sysid;
        }
    }

    /**
     * 初始化
     */
    @SuppressLint("HandlerLeak")
    private void initView() {
        leaderMailBoxService = new LeaderMailBlf(getActivity(), handler);
        // Only arg1 0 carries a payload here (the department list); nextOperate is called for
        // every message but acts only on 0.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                int flagWho = msg.arg1;
                if (flagWho == 0) {
                    buMenEntities = (ArrayList) msg.obj;
                }
                nextOperate(flagWho);
            }
        };
        // Built after the handler is assigned, so replies from getBuMenList reach handleMessage
        // above.
        leaderMailBoxService = new LeaderMailBlf(getActivity(), handler);

        /**
         * 头部返回按钮
         */
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof SlideMenuActivity) {
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showMenu();
                } else {
                    getActivity().finish();
                }
            }
        });
        /**
         * 头部设置按钮
         */
        settingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged in: ask for confirmation, then log out and reset the label to the login
                // text. Logged out: open the login screen.
                if (leaderMailBoxService.isLogin()) {
                    new AlertDialog.Builder(getActivity()).setTitle("提示")
                            .setMessage("注销当前用户").setPositiveButton("注销", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            leaderMailBoxService.Logout();
                            settingBtn.setText("登  录");
                        }
                    }).setNegativeButton("取消", null).show();
                } else {
                    Intent intent = new Intent(getActivity(), LeaderMailLogin.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_in, 0);
                }
            }
        });
        /**
         * 写信按钮点击事件
         */
        leadermailbox_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only starts the department lookup; the screen to open is chosen later in
                // nextOperate when the reply arrives.
                leaderMailBoxService.getBuMenList();
            }
        });
        /**
         * 信箱按钮点击事件
         */
        leadermailbox_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Credentials saved in the "user" preferences are passed along with sysid; an
                // absent value is sent as an empty string.
                SharedPreferences sp = getActivity().getSharedPreferences("user", FragmentActivity.MODE_PRIVATE);
                Intent aintent = new Intent(getActivity(), LeaderMailList.class);
                aintent.putExtra("sysid", sysid);
                aintent.putExtra("logid", sp.getString("loginId", ""));
                aintent.putExtra("logpwd", sp.getString("loginPwd", ""));
                startActivity(aintent);
                getActivity().overridePendingTransition(R.anim.activity_in, 0);

            }
        });
        /**
         * 查询按钮点击事件
         */
        leadermailbox_chaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent ithintent = new Intent(getActivity(), LeaderMailChaxun.class);
                ithintent.putExtra("sysid", sysid);
                startActivity(ithintent);
                getActivity().overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        /**
         * 帮助监听
         */
        leadermailbox_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hintent = new Intent(getActivity(), LeaderMailHelp.class);
                startActivity(hintent);
                getActivity().overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        // 登录
        settingBtn.setText("登  录");
    }

    /**
     * @param flagWho 执行操作
     */
    private void nextOperate(int flagWho) {
        Intent in = new Intent();

        // Example: two departments with empty error codes open LeaderMailXuanzebumen with the list
        // attached; a non-empty error code on the first entry, an empty list or a null list all
        // open LeaderMailWrite directly.
        if (flagWho == 0) {
            // 判断是否获取到部门列表
            if (buMenEntities != null && buMenEntities.size() > 0) {// 有部门数据
                // Only the first entry's error code is checked, and it decides for the whole
                // reply.
                if (buMenEntities.get(0).getErrorCode() != null && !"".equals(buMenEntities.get(0).getErrorCode())) {// 返回错误，直接写信
                    in.setClass(getActivity(), LeaderMailWrite.class);
                } else {// 选择部门
                    in.setClass(getActivity(), LeaderMailXuanzebumen.class);
                    in.putExtra("buMenEntities", buMenEntities);
                }
            } else {// 没有部门数据，直接写信
                in.setClass(getActivity(), LeaderMailWrite.class);
            }
            getActivity().startActivity(in);
            getActivity().overridePendingTransition(R.anim.activity_in, 0);
        }
    }
}
