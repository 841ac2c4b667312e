/*
 * Loads an article for display and turns it into a complete HTML page, or fetches a
 * picture-gallery record, and reports each outcome to the caller's Handler. requestSingleContent
 * first looks for raw JSON saved on disk; on a miss it asks the server, and onSuccess saves the
 * reply before building the page. Article results are sent as a Bundle with what CONTENT, gallery
 * results as what CONTENT_PICS, and failures as BaseConfig.REQUEST_FAIL. mInfoListEntity is shared
 * state set by requestSingleContent and read later by onSuccess and getContent, so a CONTENT reply
 * relies on that call having come first.
 */
package com.eldero.android.product.components.base.article.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPreferencesUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.Random;

/**
 * Acts as its own NetRequestListener, so both request kinds come back through onSuccess or onFail
 * and are told apart only by the request code passed when the request was made.
 */
public class ArticleBlf implements NetRequestListener {

    private Activity activity;
    /**
     * Filled by getWidth each time getContent runs; used only for the image max-width rule.
     */
    private int windowWidth;
    private double density;
    /**
     * Used both as the request code given to NetRequestOnThread and as Message.what, so the
     * Handler sees the same number the request was sent with.
     */
    public static int CONTENT = 0;
    public static int CONTENT_PICS = 111;
    /**
     * Starts empty and is replaced by requestSingleContent; onSuccess reads its info id and
     * resource id for the cache path, and getContent reads its info type and resource name.
     */
    private InfoListEntity mInfoListEntity = new InfoListEntity();
    private Handler handler;

    public ArticleBlf(Activity activity, Handler handler) {
        this.handler = handler;
        this.activity=activity;
    }

    // 展示该页面 判请求获取内容 先判断本地是否有缓存 若无则请求内容
    public void requestSingleContent(InfoListEntity infoListEntity) {
        String titleid = infoListEntity.getInfoId();
        String resourceid = infoListEntity.getResourceId();
        mInfoListEntity = infoListEntity;
        String name = StringUtil.md5(titleid);
        // Cache file is SYSTEM_ARTICLEPATH + resourceId + "/" + md5(infoId), the same directory
        // and name onSuccess writes, so the next open of the same article skips the network.
        String path = Constant.SYSTEM_ARTICLEPATH + resourceid + "/" + name;
        String json = FileUtil.readTxtFile(path);
        //有本地文件缓存
        if (json != null && !"".equals(json)) {
            Message message = new Message();
            ArticleParserJson contentParserJson = new ArticleParserJson(activity);
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(json);
            String content = contentEntity.getContent();
            // Empty article text skips the page build entirely and sends "" as the content.
            if (content != null && !"".equals(content)) {
                content = getContent(content, contentEntity);
            } else {
                content = "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT;
            handler.sendMessage(message);
        } else {
            // On a cache miss the reply arrives later in onSuccess with request code CONTENT.
            String strUrl = BaseRequestUrl.getInstance().getUrlContent(titleid, resourceid);
            NetRequestOnThread.getRequestOnThread(strUrl, CONTENT, this);
        }
    }

    //字体大小设置弹窗
    public void showFontSizeDialog2(Activity activity,
                                    DialogInterface.OnClickListener sureListener) {
        final String[] data = {
                activity.getString(R.string.article_fontsize_large),
                activity.getString(R.string.article_fontsize_middle),
                activity.getString(R.string.article_fontsize_small)};
        final SharedPreferencesUtil sharedPreferences = new SharedPreferencesUtil(
                activity, "jmport");
        // Positions follow the order of data: 0 large, 1 middle, 2 small; with nothing stored the
        // middle entry is preselected.
        int selectPos = sharedPreferences.getInt("font_pos", 1);

        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.sure, sureListener)
                .setTitle(R.string.article_fontdialog_title)
                .setSingleChoiceItems(data, selectPos,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saved on every tap, not only on confirm, so the stored position
                                // changes even if the dialog is closed without pressing the sure
                                // button.
                                sharedPreferences.putInt("font_pos", which);
                            }
                        }).show();
    }

    // 请求图集页面
    public void requestContent(String titleId,String resId) {
        // Gallery requests neither update mInfoListEntity nor use the disk cache.
        String strUrl = BaseRequestUrl.getInstance().getUrlKuContent(titleId,resId);
        NetRequestOnThread.getRequestOnThread(strUrl, CONTENT_PICS, this);
    }

    @Override
    public void onSuccess(Bundle values, int requestCode) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        ArticleParserJson contentParserJson = new ArticleParserJson(activity);
        Message message = new Message();

        // Gallery results are sent as the bare ArticleEntity, not wrapped in a Bundle like article
        // results.
        if (requestCode == CONTENT_PICS) {
            ArticleEntity contentEntity = contentParserJson.parserPicContent(jsonBack);
            message.what = CONTENT_PICS;
            message.obj = contentEntity;
        } else if (requestCode == CONTENT) {
            ArticleEntity contentEntity = new ArticleEntity();
            contentEntity = contentParserJson.parserContent(jsonBack);

            // 本地存储
            String content = contentEntity.getContent();
            // Only replies with non-empty text are cached; an error reply with modecode parses to
            // an empty entity and is never saved. The raw JSON is stored, not the HTML, so the
            // page is rebuilt from current settings on each cache read.
            if (content != null && !"".equals(content)) {
                String name = StringUtil.md5(mInfoListEntity.getInfoId());
                String path = Constant.SYSTEM_ARTICLEPATH
                        + mInfoListEntity.getResourceId() + "/";
                FileUtil.saveTxtFile(jsonBack, path, name);
                content = getContent(content, contentEntity);
            } else {
                content = "";
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", content);
            bundle.putSerializable("contentEntity", contentEntity);
            message.obj = bundle;
            message.what = CONTENT;
        }
        handler.sendMessage(message);
    }

    @Override
    public void onFail(Bundle values, int requestCode) {
        // Only the two known markers produce a toast; any other value fails silently apart from
        // the message below.
        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(
                    activity.getString(R.string.bad_net), activity);
        } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
            MyToast.getInstance().showToast(
                    activity.getString(R.string.server_error), activity);
        }
        // REQUEST_FAIL is sent in every case, with no obj and no request code, so the Handler
        // cannot tell an article failure from a gallery failure.
        Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }

    /**
     * 拼装本地文章内容
     *
     * @param content      要拼装的页面内容
     */
    private String getContent(String content, ArticleEntity contentEntity) {
        // Refreshes windowWidth and density before they are used in the img style below.
        getWidth();
        String html = "";
        String infotype = mInfoListEntity.getInfoType();
        // The info type chooses the layout further down; an empty one falls back to
        // BaseConfig.INFO_TYPE.
        if (infotype == null || "".equals(infotype)) {
            infotype = BaseConfig.INFO_TYPE;
        }
        String picBrowseNeed = getShareInfo(contentEntity);
        // 转义后放入脚本的单引号字符串中
        picBrowseNeed = picBrowseNeed.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r").replace("</", "<\\/");
        // Title and source are HTML-encoded, while the article text is inserted unencoded because
        // it is already HTML.
        String title = htmlText(contentEntity.getTitle());
        String source = contentEntity.getSource();
        // An empty source falls back to the resource name from the list entry, then is encoded
        // like the title.
        if (source == null || "".equals(source)) {
            source = mInfoListEntity.getResName();
        }
        source = htmlText(source);
        String time = contentEntity.getTime();
        if (time != null && !"".equals(time)) {
            // The stored time is a numeric string, parsed to a long before formatting.
            time = TimeConvertUtil.formatDate2(Long.parseLong(time.toString()));// 时间日期格式化
        } else {
            time = "";
        }
        // The head defines doZoom, which sets the font size of the element with id zoom; every
        // layout below gives its body text that id. Image max-width is windowWidth / density - 30,
        // e.g. 1080 px at density 3.0 gives 330.0.
        html = "<html><head><meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'><script type=\"text/javascript\">function doZoom(fontSize)"
                + "{ var divNode = document.getElementById('zoom');divNode.style.fontSize=fontSize;}</script><style type=\"text/css\">body {margin: 0px;"
                + "line-height: "
                + BaseConfig.GOL_TEXT_LINEHEIGHT
                + ";"
                + "font-family: KannadaSangamMN;"
                + "font-color: #333333;"
                + "word-wrap: break-word;"
                + "overflow: auto;"
                + "background: #F6F6F6; }"
                + "img {padding: 0px;"
                + "border: 0px solid #eee;"
                + "max-width: "
                + (windowWidth / density - 30) + ";"
                + "}"
                + "a {text-decoration: none;"
                + "}"
                + "* {"
                + "-webkit-tap-highlight-color: rgba(0,0,0,0);" // 其中的rgba是红色(red)、绿色(green)、蓝色(blue)和透明度alpha这几个参数的英文缩写
                + "}</style>"
                + "</head>";
        // Three layouts exist; any other info type leaves only the head, and the script below is
        // still appended, so the page shows no article.
        if ("1".equals(infotype)) {
            html = html
                    + "<body>"
                    + "<br><table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">"
                    + "<tr>"
                    + "<td width=\"4\" valign=\"middle\" bgcolor=\""
                    + BaseConfig.COLOR_ONE
                    + "\"></td>"
                    + "<td valign=\"middle\">"
                    + "<div "
                    + "style=\"padding-left:10px;padding-right:10px;font-size: "
                    + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                    + ";color: #333333;\">"
                    + title
                    + "</div>"
                    + "</td>"
                    + "</tr>" // 标题
                    + "<tr>"
                    + "<td width=\"4\"></td>"
                    + "<td valign=\"middle\">"
                    + "<div "
                    + "style=\"padding:10px;font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
                    + ";color: #808080;\">"
                    + time
                    + "&nbsp&nbsp"
                    + source
                    + "</div>"
                    + "</td>" + "</tr>" // 日期来源
                    + "</table>"
                    + "<center style='padding-right: 15px; padding-left: 15px;'>"
                    + "<input style=\"width:100%; outline: none;"
                    + "BORDER-BOTTOM: 0px; BORDER-LEFT: 0px;"
                    + "BORDER-TOP: 0px; BORDER-RIGHT: 0px\" "
                    + "type=\"image\" src=\"file:///android_asset/images/line.png\" />"
                    + "</center>"
                    + "<div "
                    + "id='zoom' "
                    + "style='color: #333333;"
                    + "font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
                    + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>"
                    + content + "</p>" + "</div>"
                    + "</body></html>"; // 正文

        } else if ("2".equals(infotype)) {
            html = html
                    + "<body>"
                    + "<table width='100%' border='0' cellspacing='0' cellpadding='1' height='4' bgcolor='"
                    + BaseConfig.COLOR_TWO
                    + "'>"
                    + "<tr><td bgcolor='"
                    + BaseConfig.COLOR_TWO
                    + "' ></td></tr></table>"
                    + "<div style='background-color:"
                    + BaseConfig.COLOR_TWO
                    + "; position:absolute; left:10px ;top:0px; width:inherit; height:30px'>"
                    + "<font style='padding:5px 10px; margin-left:6px; text-align:center;"
                    + "font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
                    + ";' color='#fff'>"
                    + source
                    + "</font>"
                    + "</div>"
                    + "<div style='position:absolute; right:10px;top:0px ;width:inherit;height:30px'>"
                    + "<font align='right' style='margin-right:5px; font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
                    + "; color: #808080;'>"
                    + time
                    + "</font></div>"// 日期来源
                    + "<div align='left' "
                    + "style='color: #333333;"
                    + "font-size: "
                    + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                    + "; padding-right: 15px; padding-left: 15px;top:45px; position: relative;  width: inherit;'>"
                    + title
                    + "</div>" // 标题

                    + "<div "
                    + "id='zoom' "
                    + "style='color: #333333;"
                    + "font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
                    + "; padding-right: 15px; padding-left: 15px;top:45px; position: relative;  width: inherit;'><p>"
                    + content + "</p></div>" + "</body></html>"; // 正文

        } else if ("3".equals(infotype)) {
            Random r = new Random();
            // nextInt(5) yields 0 to 4, so COLOR_THREE must hold at least five colours; the colour
            // is picked again on every build, including cache reads.
            int random = r.nextInt(5);
            html = html
                    + "<body>"
                    + "<div style='background-color:"
                    + BaseConfig.COLOR_THREE[random]
                    + ";padding-top:35px;padding-bottom:30px;"
                    + "padding-left:15px;padding-right:15px;color:white'>"
                    + "<div style='font-size: "
                    + BaseConfig.GOL_ARTICAL_TITLE_FONTSIZE
                    + ";'>"
                    + title
                    + "</div>" // 信息部分
                    + "<div>" + "<span style='font-size: "
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
                    + ";color:white;'>"
                    + time + "</span>"// 日期来源
                    + "<span>&nbsp;&nbsp;&nbsp;&nbsp;</span>"
                    + "<span style='font-size:"
                    + BaseConfig.GOL_ARTICAL_DATE_FONTSIZE
                    + ";color:white;'>"
                    + source + "</span>" + "</div></div>"
                    + "<div "
                    + "id='zoom' "
                    + "style='font-size: "
                    + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
                    + "; padding-right: 15px; padding-left: 15px; position: relative;  width: inherit;'><p>"
                    + content + "</p></div>" + "</body></html>"; // 正文
        }

        // The script joins every img src into a ';'-terminated list, e.g. "a.jpg;b.jpg;", then
        // makes each image's click call window.methods.getUrl with that list, the clicked src and
        // the share text.
        html = html
                + "<script type=\"text/javascript\">var picBrowseNeed = '"
                + picBrowseNeed + "';" + "var list = '';"
                + "var images = document.getElementsByTagName(\"img\");"
                + "for (var k = 0; k < images.length; k++){"
                + "list = list + images[k].src+';';" + "}" + "c();"
                + "function c(){" + "for (var j = 0; j < images.length; j++){"
                + "images[j].onclick = "
                + "function test() {window.methods.getUrl(list,this.src,picBrowseNeed);"
                + "}}}" + "</script>";
        return html;
    }

    // 获取分享内容
    public String getShareInfo(ArticleEntity entity) {
        // Builds "subText;title", e.g. "Summary;Headline"; since the parser defaults missing
        // fields to "", two empty fields give ";".
        StringBuffer textInfo = new StringBuffer();
        String title = entity.getTitle();
        String subContent = entity.getTitleSubText();
        textInfo.append(subContent);
        textInfo.append(";");
        textInfo.append(title);
        return String.valueOf(textInfo);
    }

    private static String htmlText(String text) {
        // Null passes through unchanged instead of being encoded.
        return text == null ? null : TextUtils.htmlEncode(text);
    }

    private void getWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int densityDpi = dm.densityDpi;
        // densityDpi / 160 is integer division: 480 gives 3.0 and 320 gives 2.0, while 240, 160
        // and 120 give 1 or 0 and are raised to 1.5.
        density = densityDpi / 160;
        if (density <= 1) {
            density = 1.5;
        }
        windowWidth = dm.widthPixels;
    }

}
