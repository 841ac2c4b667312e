/*
 * Shows one question picked from a list passed in the Intent, together with its reply and its
 * comments, as generated HTML in a WebView. prepareParams takes the entry at the given position.
 * initView then requests its detail and its comments, and the replies to both arrive on one
 * Handler. Each detail message, and each comment list that arrives once the detail is held,
 * rebuilds the whole page from head, question body, reply and comments. The page calls back
 * through ReportJavaScriptMethod, registered as js1. A bottom dialog posts a comment, and a
 * successful post closes it and requests the comments again, which redraws the page.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：
 * 历史提问 详情页面
 */
@SuppressLint("NewApi")
public class ReportDetailActivity extends BaseActivity {
    private Button backBtn; // 左上角返回按钮
    private Button top_setting_btn; // 右上角设置、显示按钮
    private TextView top_totle; // 页面名称
    private String infoId; // 报料id
    private String headurl; // 头像url
    private int position; // 报料在当前页面中的position
    private WebView webview;
    private String uesername; // 用户名
    private String replaycontent; // 回复提问内容
    private String createtime; // 报料时间
    private String replaytime; // 回复时间
    private String resourceId; // resourceid用以加载更多
    private LinearLayout writeLinear; // 提交回复所需
    private ArrayList<ReportEntity> revelationList; // 历史报料list集合
    /**
     * Holds the detail from message 456 and stays null until that message arrives.
     */
    private ReportEntity factEntity;
    private ReportJavaScriptMethod webViewMethod;
    /**
     * Null until the first comment list arrives; until then pinglin adds only the closing tags.
     */
    private ArrayList<CommentListEntity> commentlist; // 评论集合
    private Handler handler;
    private ReportBif revelationService; // 报料blf
    private CommentBlf commentService; // 评论blf
    private AlertDialog dlg; // 评论对话框
    /**
     * Shared by the three TextWatcher callbacks. onTextChanged sets it when an inserted run fails
     * the pattern, and afterTextChanged then restores tmp. The setText done by that restore runs
     * the watcher again, and that pass clears the flag instead of checking.
     */
    private boolean resetText;
    private int cursorPos;
    private String tmp;// 过滤表情信息
    private final String reg = "^([a-z]|[A-Z]|[0-9]|[\\u2E80-\\u9FFF]|[\\x20-\\x7E\\s\\p{P}]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
    /**
     * Applied with matches(), so the whole inserted run must fit one alternative, for example two
     * or more letters, digits, characters in the given CJK range, or printable ASCII, whitespace
     * or punctuation.
     */
    private Pattern pattern = Pattern
            .compile("^([a-z]|[A-Z]|[0-9]|[\\u2E80-\\u9FFF]|[\\x20-\\x7E\\s\\p{P}]){2,}|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$");
    private String lgname;
    private RelativeLayout top_rl;
    private UserInfoEntity uesrentity;
    private UserBlf userBlf;
    /**
     * Static, so other classes can read it; prepareParams resets it and onBackPressed sets it.
     */
    public static boolean isback = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_detail);
        prepareParams();
        findViewById();
        initView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void findViewById() {
        // The bridge keeps infoId and resourceId from this point, so prepareParams must already
        // have set them.
        webViewMethod = new ReportJavaScriptMethod(this, infoId, resourceId);
        webview = (WebView) findViewById(R.id.fact_content_webview);
        top_rl = (RelativeLayout) findViewById(R.id.fact_content_rl);
        backBtn = (Button) top_rl.findViewById(R.id.top_back_btn);
        top_totle = (TextView) top_rl.findViewById(R.id.top_title_txt);
        top_setting_btn = (Button) top_rl.findViewById(R.id.top_setting_btn);

        backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
        top_setting_btn.setVisibility(View.GONE);
        top_totle.setText("提问详情");
        writeLinear = (LinearLayout) findViewById(R.id.comment_write_linear);

        webview.setVerticalScrollbarOverlay(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(true);
        webview.setWebChromeClient(new WebChromeClient());

        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setPluginsEnabled(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // The name js1 matches the window.js1 calls written into the generated HTML by pinglin and
        // handleForVideo.
        webview.addJavascriptInterface(webViewMethod, "js1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        webview.onPause();
    }

    @SuppressLint("HandlerLeak")
    public void initView() {
        // A single Handler serves both ReportBif and CommentBlf, and msg.what tells their results
        // apart. Every code not listed here falls to the network-error toast.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 456) {
                    factEntity = new ReportEntity();
                    factEntity = (ReportEntity) msg.obj;
                    // An empty-string time matches neither branch, so createtime keeps its
                    // previous value. A non-numeric time makes Long.valueOf throw
                    // NumberFormatException.
                    if (!"".equals(factEntity.getCreatetime()) && factEntity.getCreatetime() != null) {
                        createtime = TimeConvertUtil.formatDate1(Long
                                .valueOf(factEntity.getCreatetime()));
                    } else if (factEntity.getCreatetime() == null) {
                        createtime = "";
                    }
                    if (!"".equals(factEntity.getReplaytime()) && factEntity.getReplaytime() != null) {
                        replaytime = TimeConvertUtil.formatDate1(Long
                                .valueOf(factEntity.getReplaytime()));
                    } else if (factEntity.getReplaytime() == null) {
                        replaytime = "";
                    }
                    // Only null gets the placeholder text; an empty reply is shown as empty.
                    if (factEntity.getReplaycontent() == null) {
                        replaycontent = "暂无回复";
                    } else {
                        replaycontent = factEntity.getReplaycontent();
                    }
                    // A detail message always redraws the page, using whatever comments have
                    // arrived so far.
                    getwebview();
                } else if (msg.what == CommentBlf.COMMENT_LIST) {
                    commentlist = new ArrayList<CommentListEntity>();
                    commentlist = (ArrayList<CommentListEntity>) msg.obj;
                    // The guard keeps getwebview from reading factEntity before the detail exists.
                    if (factEntity != null) getwebview(); // 详情未到时评论等详情一起显示
                } else if (msg.what == CommentBlf.COMMENT) {
                    // A comment success closes the dialog and asks for the same comment page as
                    // initView; that reply then redraws the page.
                    if (dlg != null) {
                        dlg.dismiss();
                        commentService.requestCommentList(infoId, resourceId, "0", "2", 0);
                    }
                } else {
                    Toast.makeText(ReportDetailActivity.this, getString(R.string.bad_net),
                            Toast.LENGTH_SHORT).show();
                }
            }

        };
        revelationService = new ReportBif(this, handler);
        // The two requests start together, so their replies may arrive in either order.
        revelationService.FactDetial(infoId);
        commentService = new CommentBlf(this, handler);
        commentService.requestCommentList(infoId, resourceId, "0", "2", 0);

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        writeLinear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });
    }

    // 点击按钮弹出评论对话框
    private void showDialog() {
        // Each tap builds a new dialog and stores it in dlg, replacing the earlier reference.
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        // AlertDialog installs its own layout when it is shown, so the custom layout is set after
        // show() to replace it.
        dlg.show();
        window.setContentView(R.layout.comment_dialog);
        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 设置显示动画
        window.setWindowAnimations(R.style.GeneralDialogAnimation);

        // 允许对话框中弹出输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 显示输入法并调整界面大小
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 设置对话框宽度与屏幕一致
        android.view.WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        p.width = d.getWidth();
        window.setAttributes(p);
        ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
        ImageView send = (ImageView) window.findViewById(R.id.submit);
        final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
        final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap is ignored while OtherUtil.isFastDoubleClick returns true.
                if (!OtherUtil.isFastDoubleClick()) {
                    String content = contentEdit.getText().toString();
                    // getText().toString() is not null, so the empty check is the one that counts;
                    // text made only of spaces is still sent.
                    if (content != null && !"".equals(content)) {
                        // lgname is null when prepareParams found no user info.
                        commentService.requestComment(infoId, resourceId, content, "", lgname, "2");
                    } else {
                        MyToast.getInstance().showToast("请输入评论内容",
                                ReportDetailActivity.this);
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only runs of two or more characters inserted in one change are checked; typing a
                // single character always passes.
                if (!resetText) {
                    if (count >= 2) {// 表情符号的字符长度最小为2
                        // For example, pasting "ok" gives count=2 and the run "ok", which matches,
                        // so nothing is reverted.
                        CharSequence input = s.subSequence(start, start + count);
                        Matcher matcher = pattern.matcher(input.toString());
                        if (!matcher.matches()) {
                            resetText = true;
                        }
                    }
                } else {
                    // This is the pass caused by setText(tmp) in the restore: it clears the flag
                    // without checking the text.
                    resetText = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    // Saves the text before each user change. It is skipped during a restore so
                    // that tmp still holds the earlier text.
                    cursorPos = contentEdit.getSelectionEnd();
                    tmp = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (resetText) {
                    // 恢复为输入表情前的内容
                    contentEdit.setText(tmp);
                    // The cursor goes to the end of the restored text.
                    contentEdit.setSelection(tmp.length());
                    contentEdit.invalidate();
                    MyToast.getInstance().showToast("不支持表情输入",
                            ReportDetailActivity.this);
                } else {

                    int num = s.length();
                    // Above 140 characters the counter keeps its last text. For example, 25
                    // characters shows "还可以输入115字".
                    if (num <= 140) {
                        num = 140 - num;
                        change_text_num.setText("还可以输入" + num + "字");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the full page from the current fields, so factEntity must be set first. The
     * question content goes in as markup, with only its video tag changed by handleForVideo, while
     * the reply text is escaped by htmlText. The reply div is left open here and pinglin follows
     * it.
     */
    public void getwebview() {
        String content = "<!DOCTYPE><html><head>"
                + "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
                + "<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>" +

                "<title>报料详情</title>" +

                "<style type='text/css'>" +

                "div{" +
                "\tfont-family:微软雅黑;" +
                " }" +

                "body{" +
                "\tpadding:0;" +
                "\tmargin:0;" +
                "\tbackground: #EEEEEE;" +
                "}" +

                ".top{" +
                "\tmargin-top:10px;" +
                "\tmargin-left:2%;" +
                "\tmargin-right:2%;" +
                "\theight: 40px;" +
                "\tbackground-color: white;" +
                "\tpadding:10px;" +
                "} " +

                ".name{" +
                "\tpadding-left: 60px; " +
                "\tfont-family:微软雅黑;" +
                "}" +

                ".left{" +
                "\tfloat: left; " +
                "}" +

                ".time{" +
                "\tfont-family:微软雅黑;" +
                "\tcolor: #7F7F7F;" +
                "}" +

                ".body{" +
                "\tmargin-top:10px;" +
                "\tmargin-left:2%;" +
                "\tmargin-right:2%;" +
                "\tpadding:10px;" +
                "\tmin-height: 60px;" +
                "\tbackground-color: white; word-break:break-all;" +
                "}" +

                ".hf{" +
                "\tmargin-left:2%;" +
                "\tmargin-right:2%;" +
                "\tpadding:10px; " +
                "\tpadding-bottom:0px;" +
                "\tbackground-color: #EEEEEE;" +
                "}" +

                ".line{" +
                "float: top; " +
                "}" +

                ".hfc{" +
                "\tline-height: 25px;" +
                "}" +

                ".reply{ " +
                "\tmargin-top:10px;" +
                "\tmargin-left:2%;" +
                "\tmargin-right:2%;" +
                "\tbackground-color: white;" +
                "\tpadding:10px; word-break:break-all;" +
                "} " +
                "" +
                ".more{font-family:微软雅黑;float: right; line-height:18px;}" +
                "</style> " +
                "</head>" +
                "<body>" +
                "<div class='top'>  " +
                head() +

                // 提问内容

                "<div class='body'>"
                + handleForVideo(factEntity.getContent()) + "</div>" +

                "<div class='hf'> " +
                "\t<img src='file:///android_asset/images/4.png' style='height: 20px;'/>  "
                + "</div>" +

                // 回复

                "<div class='body'>  " +

                "\t<span class='time'>" + replaytime + "</span> " +
                "\t<div class='hfc'>" +
                htmlText(replaycontent) +
                "\t</div>" +
                pinglin();

        // The page is redrawn on every detail or comment message, so the old view is cleared
        // first.
        webview.clearView();
        webview.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }

    // 提问者头像及name
    private String head() {
        String headtxt;
        if (headurl != null && !"".equals(headurl)) {
            headtxt = "\t<div class='left'>" +
                    "<img src='"
                    + htmlText(headurl)
                    + "'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>" +
                    "\t<div class='name'>"
                    + htmlText(uesername)
                    + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
                    + createtime + "</span></div> " +
                    "</div>";
        } else {
            headtxt = "\t<div class='left'>" +
                    "<img src='file:///android_asset/images/moren.png'/ style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'></div>" +
                    "\t<div class='name'>"
                    + htmlText(uesername)
                    + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
                    + createtime + "</span></div> " +
                    "</div>";
        }
        return headtxt;
    }

    // 评论模块
    private String pinglin() {
        String contentpinglun = "";
        if (commentlist != null && commentlist.size() > 0) {
            contentpinglun += "</div>"
                    + "<div class='hf'>"
                    + " \t<img src='file:///android_asset/images/3.png' style='height: 20px;'/>"
                    + "<span class='more'>"
                    + "<a id='b' data-role='button' onclick='window.js1.method()'>更多>></a>"
                    + "<span>" + "</div>";
        }
        if (commentlist != null && commentlist.size() > 0) {
            for (int i = 0; i < commentlist.size(); i++) {
                String name = commentlist.get(i).getName();
                String infotime = "";
                // A comment without a time gets an empty time span; otherwise the time is parsed
                // with Long.valueOf as the question times are.
                if (!"".equals(commentlist.get(i).getInfoTime()) && commentlist.get(i).getInfoTime() != null) {
                    infotime = TimeConvertUtil.formatDate1(Long
                            .valueOf(commentlist.get(i).getInfoTime()));
                }
                // Null or empty names become 游客, the same fallback prepareParams uses for the
                // asker.
                if ("".equals(name) || name == null) {
                    name = "游客";
                }
                contentpinglun += "<div class='reply' style='min-height:60px'> " +
                        "<div class='line' >" +
                        "<div class='left' style='height:40px;'>"
                        + headpinglun(commentlist.get(i).getNameImage())
                        + "</div>"
                        +
                        "<div class='name' style='height:40px;'>"
                        + htmlText(name)
                        + "<br><span class='time' style='display:block;font-size:12px;padding-top:5px'>"
                        + infotime + "</span></div> " +
                        "</div>"
                        + "<br>" +
                        "<div class='hfc' style='padding-left:0px;'>"
                        + htmlText(commentlist.get(i).getContext()) +
                        "</div>" + "</div>";
            }
        }

        contentpinglun += "</body>" + "</html>";
        return contentpinglun;

    }

    /**
     * Builds only the avatar img tag for one comment. A null or empty URL falls back to the
     * bundled default image.
     */
    private String headpinglun(String url) {
        String headtxt;
        if (!"".equals(url) && url != null) {
            headtxt = "<img src='"
                    + htmlText(url)
                    + "' "
                    + "style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
        } else {
            headtxt = "<img src='file:///android_asset/images/moren.png' "
                    + "style='width: 40px;height: 40px;border-radius:50%; overflow:hidden;' class='tx'>";
        }
        return headtxt;
    }

    /**
     * TextUtils.htmlEncode escapes HTML special characters, and a null input is returned as null.
     */
    private static String htmlText(String s) {
        return s == null ? null : TextUtils.htmlEncode(s);
    }

    @Override
    public void onBackPressed() {//监听返回键
        // Reads the nickname from the private LOGIN preferences; a missing or empty value counts
        // as not logged in.
        SharedPreferences sp = getSharedPreferences("LOGIN", MODE_PRIVATE);
        String username = sp.getString("nickname", "");
        if (!TextUtils.isEmpty(username)) {//判断当前是否登录
            isback = true;
        }
        // The top back button only finishes, while the back key also sets isback first.
        finish();
    }

    /**
     * 处理html文件中的video对象
     */
    public static String handleForVideo(String content) {
        if (!TextUtils.isEmpty(content)) {//content不为空的情况下
            Pattern pattern = Pattern.compile("<video.*?src='[^\"]*'.*?></video>");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {//能找到video标签
                String replaceString = "<br/><img src='file:///android_asset/images/video_default.png' onclick='window.js1.method1()' width='100%'/>";
                content = content.replace(matcher.group(), replaceString);
            }
        }
        return content;
    }

    @Override
    public void prepareParams() {
        // isback is static, so it is reset for each new detail page.
        isback = false;
        Intent intent = getIntent();
        revelationList = (ArrayList<ReportEntity>) intent.getSerializableExtra("revelationList");
        position = intent.getIntExtra("position", 0);
        // position defaults to 0. The list extra must be present and hold that index, or this line
        // throws.
        infoId = revelationList.get(position).getId();
        resourceId = revelationList.get(position).getClassify();
        uesername = revelationList.get(position).getName();
        headurl = revelationList.get(position).getHeadurl();
        if (uesername == null || "".equals(uesername)) {
            uesername = "游客";
        }
        // UserBlf gets no handler here and getUserInfo's return value is used directly; when it
        // returns null, lgname stays null.
        userBlf = new UserBlf(this, null);
        uesrentity = new UserInfoEntity();
        uesrentity = userBlf.getUserInfo();
        if (uesrentity != null) {
            lgname = uesrentity.getUserId();
        }
        super.prepareParams();
    }

}
