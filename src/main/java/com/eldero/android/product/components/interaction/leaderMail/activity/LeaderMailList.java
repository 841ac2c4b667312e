/*
 * Shows the user's letters in a paged list that loads more pages automatically and can be filtered
 * by a keyword from the search screen. One Bundle holds the request parameters (page, login id,
 * password, keyword) and is reused for every getFileList call; later calls change only the page
 * and the keyword. Replies come back to a Handler, which hides the loading overlay and, for what
 * 222, appends the page to fileListall through showList. Tapping a row opens LeaderMailContent
 * with the matching entity.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.interaction.leaderMail.adapter.LeaderMailFileListAdapter;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailFileEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 写信的信件列表
 */
public class LeaderMailList extends BaseActivity {

    private ProgressBar progress;// 数据加载圈
    private RelativeLayout relativeback;// 数据加载背景
    private Button back, search;// 返回，搜索按钮
    private SingleLayoutListView leadermailbox_infolist;// 列表
    private ArrayList<LeaderMailFileEntity> fileList;// 列表数据集
    /**
     * Accumulates every page loaded since the last search; item clicks index into it, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<LeaderMailFileEntity> fileListall = new ArrayList<LeaderMailFileEntity>();// 列表数据集
    private LeaderMailBlf huDongPlatformService;// 网络传输实例
    private LeaderMailFileListAdapter fileListAdapter;// 列表适配器
    private int flagWho; // 执行哪个操作
    private Handler handler;// 数据处理
    private String keyword = "";// 关键字
    /**
     * Starts at 1, is incremented before each load-more request and is reset to 1 on a new search.
     */
    private int nowpage = 1;// 当前页数
    private String logid;// 登录账号
    private String logpwd;// 登录密码
    private Bundle bundle = new Bundle();// 封装参数

    /**
     * 创建View
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leadermail_list);
        findViewById();// 绑定控件
        // findViewById must run first because the handler built in preparparm touches the bound
        // views, and preparparm must precede initView, which hands that handler to LeaderMailBlf
        // and sends the first request.
        preparparm();// 参数的初始化
        initView();// 初始化
    }

    /**
     * 绑定控件
     */
    private void findViewById() {
        back = (Button) findViewById(R.id.back);
        search = (Button) findViewById(R.id.search);
        leadermailbox_infolist = (SingleLayoutListView) findViewById(R.id.leadermailbox_infolist);

        // 数据加载
        relativeback = (RelativeLayout) findViewById(R.id.content_proRelLayout);
        progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
        // The list stays hidden behind the loading overlay until the first reply arrives.
        leadermailbox_infolist.setVisibility(View.GONE);
        relativeback.setVisibility(View.VISIBLE);
        progress.setVisibility(View.VISIBLE);
        // 可加载更多
        leadermailbox_infolist.setCanLoadMore(true);
        // 自动加载更多
        leadermailbox_infolist.setAutoLoadMore(true);
        // 不可刷新
        leadermailbox_infolist.setCanRefresh(false);
        // 刷新不移动
        leadermailbox_infolist.setMoveToFirstItemAfterRefresh(false);
        // 界面变化时不刷新
        leadermailbox_infolist.setDoRefreshOnUIChanged(false);

    }

    /**
     * 参数的初始化
     */
    @SuppressLint("HandlerLeak")
    private void preparparm() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        Intent in = getIntent();
        // The login id comes from the saved preferences, while the password comes from the
        // starting intent's logpwd extra.
        logid = sp.getString("loginId", "");
        logpwd = in.getStringExtra("logpwd");
        handler = new Handler() {
            public void handleMessage(Message msg) {
                // Any message ends the loading state, not only list replies, so the list becomes
                // visible and load-more can fire again.
                relativeback.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
                leadermailbox_infolist.onLoadMoreComplete();
                leadermailbox_infolist.setVisibility(View.VISIBLE);
                flagWho = msg.what;
                if (msg.what == 222) {
                    fileList = (ArrayList<LeaderMailFileEntity>) msg.obj;
                    showList(flagWho);
                }
            }
        };
    }

    /**
     * @param flagWho 执行的操作
     */
    private void showList(int flagWho) {
        // Pages are appended, not replaced: after a first page of 10 the total is 10 and a new
        // adapter is set; a second page of 10 brings it to 20, above 10, so the existing adapter
        // is only notified.
        fileListall.addAll(fileList);
        // An empty result shows a notice, and since 0 is not above 10 an adapter is still
        // installed over the empty list.
        if (fileListall.size() == 0) {
            Toast.makeText(this, "办件列表为空！", Toast.LENGTH_SHORT).show();
        }
        if (fileListall.size() > 10) {
            fileListAdapter.notifyDataSetChanged();
        } else {
            fileListAdapter = new LeaderMailFileListAdapter(this, fileListall);
            leadermailbox_infolist.setAdapter(fileListAdapter);
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        // 返回按钮
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 返回父Activity
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });
        // 搜索按钮
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到搜索界面
                Intent intent = new Intent();
                intent.setClass(LeaderMailList.this, LeaderMailSearch.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.activity_in, 0);
            }
        });
        // 列表子标签点击监听
        leadermailbox_infolist.setOnItemClickListener(listener);
        // 列表加载更多
        leadermailbox_infolist.setOnLoadListener(new SingleLayoutListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; the other Bundle entries keep their
                // first-load or last-search values.
                nowpage = nowpage + 1;
                bundle.putInt("pagenum", nowpage);
                huDongPlatformService.getFileList(bundle);
            }
        });
        // Created after preparparm has assigned the handler, so replies are delivered to it.
        huDongPlatformService = new LeaderMailBlf(this, handler);
        // 第一次加载
        bundle.putInt("pagenum", nowpage);
        bundle.putString("logid", logid);
        bundle.putString("pwd", logpwd);
        bundle.putString("keyword", keyword);
        huDongPlatformService.getFileList(bundle);

    }

    /**
     * 列表子标签点击监听（跳转信件详情）
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(LeaderMailList.this, LeaderMailContent.class);
            intent.putExtra("flagWho", 222);// 请求数据
            // 添加信件实体类到数据传递对象
            intent.putExtra("entity", fileListall.get(position - 1));
            intent.putExtra("position", position - 1);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_in, 0);
        }
    };

    /**
     * 搜索返回时执行
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 搜索返回
        switch (resultCode) {
            // A search result with code 35 carries a new keyword; any other result code leaves the
            // list unchanged.
            case 35:
                leadermailbox_infolist.setVisibility(View.GONE);
                relativeback.setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                keyword = data.getStringExtra("keyword");
                // Clearing before the request makes showList rebuild from the new results instead
                // of appending them to the old ones.
                fileListall.clear();
                // 新搜索从第一页开始
                nowpage = 1;
                bundle.putInt("pagenum", nowpage);
                bundle.putString("keyword", keyword);
                huDongPlatformService.getFileList(bundle);
                break;
        }
    }

}
