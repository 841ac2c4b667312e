/*
 * Shows a pull-to-refresh, load-more list of microblog posts from one of two sources chosen by the
 * "type" argument (1 or anything else), fetched through BlogBlf, which reports back on a Handler.
 * Message 111 is a successful page and ends the pending refresh or load-more; message 123 shows
 * entries without touching the list view's state; any other code is handled as a failure.
 * onRefresh and onLoadMore set the isRefresh/isMorefresh flags, which decide whether a page
 * replaces or extends blogEntities, the list shared with BlogAdapter. onActivityCreated must
 * follow onCreateView, since it needs the views found there; it sizes fling thresholds, reads
 * arguments, builds handler, service and adapter, then starts the first load. Header buttons and
 * horizontal flings open the side menus or finish the activity.
 */
package com.eldero.android.product.components.interaction.blog.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.interaction.blog.activity.BlogDetailActivity;
import com.eldero.android.product.components.interaction.blog.adapter.BlogAdapter;
import com.eldero.android.product.components.interaction.blog.model.BlogBlf;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 微博列表
 */
public class BlogFragment extends Fragment implements SingleLayoutListView.OnRefreshListener,
        SingleLayoutListView.OnLoadMoreListener, AdapterView.OnItemClickListener, View.OnClickListener,
        View.OnTouchListener, GestureDetector.OnGestureListener {

    private View root;
    private Handler handler;

    private SingleLayoutListView andLoadMoreListView;

    /**
     * Shared with the adapter and only changed in place (clear/addAll), so the adapter never needs
     * a new list.
     */
    private ArrayList<BlogEntity> blogEntities = new ArrayList<BlogEntity>();
    // 从后台取到的list集合
    private ArrayList<BlogEntity> refreshBlogEntities = new ArrayList<BlogEntity>();
    private BlogAdapter microBlogAdapter;
    private GestureDetector mGestureDetector;
    /**
     * Minimum horizontal travel for a fling, scaled from 80 px on a 720-wide reference screen.
     */
    private int FLING_MIN_XDISTANCE;
    /**
     * Maximum vertical drift still accepted for a horizontal fling, scaled from 150 px on a
     * 1280-high reference screen.
     */
    private int FLING_MIN_YDISTANCE;
    private LinearLayout nodataLinear;
    private BlogBlf microBlogService;
    private String resourceid = "";
    public Button back;
    public RelativeLayout top_rl;
    public Button settingBtn;
    public TextView top_text;
    private String title;

    protected boolean isShowTop = true;
    protected boolean isShowMenu = true;
    private int type = 1; // 取得是哪个微博的列表数据1为新浪微博，其他为QQ微博
    /**
     * Page number for the type-1 request; incremented by onLoadMore and decremented again when
     * that load fails.
     */
    private int nowpage = 1; // 当前页
    /**
     * Paging inputs for the other source: pageflag 0 asks for the first page and 1 for the next,
     * anchored by pagetime and lastid from the last shown post.
     */
    private int pageflag = 0;
    private String pagetime = "";
    private String lastid = "";
    /**
     * Starts true so the first page replaces the list instead of appending.
     */
    private boolean isRefresh = true;
    private boolean isMorefresh = false;
    /**
     * Set by the first 111 message and never reset; until then, showView leaves the no-data view
     * alone.
     */
    private boolean requestSuccess = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.microblog_home_fragment, null);
        back = (Button) root.findViewById(R.id.top_back_btn);
        settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
        top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
        top_text = (TextView) root.findViewById(R.id.top_title_txt);
        nodataLinear = (LinearLayout) root.findViewById(R.id.microblog_nodata);
        andLoadMoreListView = (SingleLayoutListView) root.findViewById(R.id.micro_listview);
        andLoadMoreListView.setCanLoadMore(true);
        andLoadMoreListView.setAutoLoadMore(true);
        andLoadMoreListView.setCanRefresh(true);
        andLoadMoreListView.setMoveToFirstItemAfterRefresh(true);
        andLoadMoreListView.setDoRefreshOnUIChanged(false);
        andLoadMoreListView.setOnTouchListener(this);
        // isShowMenu is true only inside a SlideMenuActivity; onClick and onFling cast to that
        // type on the strength of this flag.
        if (getActivity() instanceof SlideMenuActivity) {
            isShowMenu = true;
        } else {
            isShowMenu = false;
        }
        // The top bar shows only when this fragment is not nested in another fragment.
        if (getParentFragment() == null) {
            isShowTop = true;
        } else {
            isShowTop = false;
        }
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates microBlogService and reads type, and showfirstView uses
        // both.
        computeXYSize();
        initView();
        showfirstView();
    }

    private void computeXYSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenHeight = dm.heightPixels;
        int mScreenWidth = dm.widthPixels;
        // Example: a 1080x1920 screen gives 120 px horizontally and 225 px vertically.
        FLING_MIN_XDISTANCE = 80 * mScreenWidth / 720;
        FLING_MIN_YDISTANCE = 150 * mScreenHeight / 1280;
    }

    /**
     * 基本view的初始化
     */
    @SuppressLint("HandlerLeak")
    private void initView() {

        // Arguments are read first, so title and type are set before they are used below and in
        // showfirstView.
        prepareParams();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 111) {
                    requestSuccess = true;
                    // 加载完成
                    if (isRefresh) {
                        // Ends whichever gesture issued the request, chosen by the flags set in
                        // onRefresh/onLoadMore.
                        andLoadMoreListView.onRefreshComplete();
                    } else if (isMorefresh) {
                        andLoadMoreListView.setLoadFailed(false);
                        andLoadMoreListView.onLoadMoreComplete();
                    }
                    refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
                    showView();
                } else if (msg.what == 123) {
                    // Updates the list without ending refresh or load-more and without setting
                    // requestSuccess.
                    refreshBlogEntities = (ArrayList<BlogEntity>) msg.obj;
                    showView();
                } else {
                    // Failure path: stops the list view's progress state and flags the load-more
                    // as failed.
                    if (isRefresh) {
                        andLoadMoreListView.onRefreshComplete();
                    } else if (isMorefresh) {
                        andLoadMoreListView.setLoadFailed(true);
                        // Undoes onLoadMore's increment so the next attempt asks for the same
                        // page.
                        nowpage--;
                        andLoadMoreListView.onLoadMoreComplete();
                    }
                    // The no-data view appears only when nothing has been loaded, so posts already
                    // shown stay visible after a failed request.
                    if (blogEntities.size() > 0) {// 在没连接网络是
                        // 没网络页面不显示
                        nodataLinear.setVisibility(View.GONE);
                    } else {
                        nodataLinear.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // The service posts its results to this handler, created on the main thread, so
        // handleMessage can touch views directly.
        microBlogService = new BlogBlf(getActivity(), handler);
        microBlogAdapter = new BlogAdapter(getActivity(), blogEntities);
        andLoadMoreListView.setAdapter(microBlogAdapter);

        top_text.setText(title);
        if (isShowTop) {
            top_rl.setVisibility(View.VISIBLE);
        } else {
            top_rl.setVisibility(View.GONE);
        }
        // Outside the sliding menu, the back button shows an arrow style and the setting button is
        // hidden.
        if (isShowMenu) {
            back.setBackgroundResource(R.drawable.top_backbtn_selector);
        } else {
            back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
            settingBtn.setVisibility(View.GONE);
        }

        andLoadMoreListView.setOnRefreshListener(this);
        andLoadMoreListView.setOnLoadListener(this);
        andLoadMoreListView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        settingBtn.setOnClickListener(this);
        // Fed every touch on the list through onTouch.
        mGestureDetector = new GestureDetector(getActivity(), this);
        mGestureDetector.setIsLongpressEnabled(true);
    }

    /**
     * 读取传入的参数
     */
    @SuppressLint("ResourceAsColor")
    public void prepareParams() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            resourceid = bundle.getString("resourceid");
            title = bundle.getString("title");
            type = bundle.getInt("type", 1);
        }
    }

    /**
     * 显示第一界面
     */
    public void showfirstView() {
        // Shows the refreshing state before the requests start; getMicroBlogList is issued ahead
        // of the source-specific request.
        andLoadMoreListView.goRefresh();
        nowpage = 1;
        microBlogService.getMicroBlogList(resourceid);
        if (type == 1) {
            requestDataSina();
        } else {
            requestDataQQ();
        }
    }

    /**
     * 显示界面
     */
    private void showView() {
        // A refresh replaces the list; a load-more appends the new page to it.
        if (isRefresh) {
            blogEntities.clear();
        }
        blogEntities.addAll(refreshBlogEntities);
        if (requestSuccess) {
            if (blogEntities.size() > 0) {
                nodataLinear.setVisibility(View.GONE);
            } else {
                nodataLinear.setVisibility(View.VISIBLE);
            }
        }
        microBlogAdapter.notifyDataSetChanged();
    }

    /**
     * 获得新浪微博的数据
     */
    private void requestDataSina() {
        microBlogService.requestMicroBlogSina(resourceid, nowpage);
    }

    /**
     * 获得qq微博的数据
     */
    private void requestDataQQ() {
        // A refresh clears the cursor so the first page is requested.
        if (isRefresh) {
            pageflag = 0;
            pagetime = "";
            lastid = "";
        } else if (isMorefresh) {
            pageflag = 1;
            if (blogEntities.size() > 0) {
                // The time is divided by 1000, e.g. 1400000000123 becomes "1400000000". If the
                // list is empty, pagetime and lastid keep their previous values.
                pagetime = String.valueOf(blogEntities.get(blogEntities.size() - 1).getWeibotime() / 1000);
                lastid = blogEntities.get(blogEntities.size() - 1).getWeiboid();
            }
        }
        microBlogService.requestMicroBlogQQ(resourceid, pageflag, pagetime, lastid);
    }

    // 下拉刷新
    @Override
    public void onRefresh() {
        // Refreshes only when the list is scrolled to its top.
        if (andLoadMoreListView.getFirstVisiblePosition() == 0) {
            nowpage = 1;
            isRefresh = true;
            isMorefresh = false;
            if (type == 1) {
                requestDataSina();
            } else {
                requestDataQQ();
            }
        }
    }

    // 上拉加载
    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the handler's failure branch rolls it back.
        nowpage++;
        isRefresh = false;
        isMorefresh = true;
        if (type == 1) {
            requestDataSina();
        } else {
            requestDataQQ();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BlogDetailActivity.class);
        // Reads position - 1, taking the list view's positions as one ahead of blogEntities
        // indices.
        intent.putExtra("microBlogEntity", blogEntities.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_btn) {
            if (isShowMenu) {
                SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                slideMenuActivity.showMenu();
            } else {
                getActivity().finish();
            }
        } else if (v.getId() == R.id.top_setting_btn) {
            // Acts only inside a SlideMenuActivity; elsewhere the tap does nothing.
            if (getActivity() instanceof SlideMenuActivity) {
                SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                homeActivity.showSecondaryMenu();
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings that come too soon after one another are ignored.
        if (!OtherUtil.isFastDoubleClick()) {
            // Fling left
            if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
                if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE) {
                    return false;
                }
                if (getActivity() instanceof SlideMenuActivity) {
                    SlideMenuActivity homeActivity = (SlideMenuActivity) getActivity();
                    homeActivity.showSecondaryMenu();
                }
            }
            // Fling right
            else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE) {
                if (Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE) {
                    return false;
                }
                if (isShowMenu) {
                    SlideMenuActivity slideMenuActivity = (SlideMenuActivity) getActivity();
                    slideMenuActivity.showMenu();
                } else {
                    getActivity().finish();
                }
            }
        }
        // Returning false leaves the touch to the list view, so scrolling still works after a
        // fling is acted on.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned; with onDown false, the list keeps receiving its own
        // touch stream.
        return mGestureDetector.onTouchEvent(event);
    }
}
