/*
 * Shows one blog entry, passed in the intent as a serialized BlogEntity, as HTML in a WebView,
 * with buttons to go back, change the text size and share. onCreate runs four steps in order: read
 * the entity, look up the views, configure the WebView, then wire the listeners and render.
 * Rendering needs both the entity and the configured view. The text size is stored in preferences
 * as an index and applied by rewriting the medium font-size text inside the HTML before loading
 * it. Sharing first stores the entry's picture as a PNG, then hands the title, text, link and
 * picture path to OnekeyShare.
 */
package com.eldero.android.product.components.interaction.blog.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPreferencesUtil;
import com.eldero.android.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.components.base.article.model.ArticleBlf;
import com.eldero.android.product.components.interaction.blog.model.BlogBlf;
import com.eldero.android.product.components.interaction.blog.model.BlogEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BlogDetailActivity extends Activity {

	/**
	 * Replaced in prepareParams by the intent extra, which is null when the extra is absent.
	 */
	private BlogEntity microBlogEntity = new BlogEntity();
	protected WebView webView;
	protected Button backBtn;
	protected Button content_comment;
	protected Button setFont;
	protected Button content_oritext;
	public Button collectBtn;
	public Button shareBtn;
	/**
	 * HTML built from the entity once in initView and reused for every re-render after a size
	 * change.
	 */
	private String content = "";
	/**
	 * The size text put into the HTML; it stays empty when the stored index is not 0, 1 or 2.
	 */
	private String font_size = "";
	private BlogBlf microBlogService;
	private ArticleBlf contentService;
	private SharedPreferencesUtil sharedPreferences;
	private WebViewInterfaceMethods webInterfaceMethods;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_single_webview);
		prepareParams();
		findView();
		initWebView();
		initView();
	}

	private void prepareParams() {
		microBlogEntity = (BlogEntity) getIntent().getSerializableExtra("microBlogEntity");
	}

	private void findView() {
		shareBtn = (Button) findViewById(R.id.content_share);
		setFont = (Button) findViewById(R.id.font_set);
		collectBtn = (Button) findViewById(R.id.content_collect);
		backBtn = (Button) findViewById(R.id.content_back);
		content_comment = (Button) findViewById(R.id.content_comment);
		content_oritext = (Button) findViewById(R.id.content_oritext);
		webView = (WebView) findViewById(R.id.content_webview);
		// The collect, original-text and comment buttons are always hidden here; the share button
		// depends on BaseConfig.OPEN_SHARE.
		collectBtn.setVisibility(View.GONE);
		content_oritext.setVisibility(View.GONE);
		content_comment.setVisibility(View.GONE);
		if (BaseConfig.OPEN_SHARE) {
			shareBtn.setVisibility(View.VISIBLE);
		} else {
			shareBtn.setVisibility(View.GONE);
		}
		setFont.setEnabled(true);
		shareBtn.setEnabled(true);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){
		webInterfaceMethods = new WebViewInterfaceMethods(this);
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Page scripts reach webInterfaceMethods under the name methods; this relies on JavaScript
		// being enabled below.
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
	}

	private void initView() {
		// The preferences name and the font_pos key must match those used wherever the chosen size
		// is stored.
		sharedPreferences = new SharedPreferencesUtil(this, "jmport");
		microBlogService = new BlogBlf(this, null);
		contentService = new ArticleBlf(this, null);
		backBtn.setOnClickListener(backListener);
		setFont.setOnClickListener(fontListener);
		shareBtn.setOnClickListener(shareClickListener);
		content = microBlogService.getWeiboContent(microBlogEntity);
		// Index 0 picks the L constant, 1 the M constant and 2 the S constant; with nothing
		// stored, the default 1 picks M.
		int pos = sharedPreferences.getInt("font_pos", 1);
		switch (pos) {
		case 0:
			font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
			break;
		case 1:
			font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
			break;
		case 2:
			font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
			break;

		default:
			break;
		}
		showContent(content);
	}

	protected View.OnClickListener fontListener = new View.OnClickListener() {

		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The stored index takes precedence; which, the clicked item, is used only when
				// nothing is stored under font_pos.
				int pos = sharedPreferences.getInt("font_pos", which);
				switch (pos) {
				case 0:
					font_size = BaseConfig.GOL_ARTICALTEXT_L_FONTSIZE;
					break;
				case 1:
					font_size = BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE;
					break;
				case 2:
					font_size = BaseConfig.GOL_ARTICALTEXT_S_FONTSIZE;
					break;

				default:
					break;
				}
				// Re-renders from the untouched content, so size changes never stack on HTML that
				// was already rewritten.
				showContent(content);
			}
		};

		@Override
		public void onClick(View arg0) {
			// ArticleBlf builds the dialog; this activity only supplies the item listener.
			contentService.showFontSizeDialog2(BlogDetailActivity.this,
					fontListener);
		}
	};

	/**
	 * 返回按钮监听
	 */
	private View.OnClickListener backListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * 填充网页内容
	 * 
	 * @param content
	 */
	private void showContent(String content) {
		webView.clearView();
		// Only text matching "size: " followed by the M constant is rewritten, so with M chosen
		// the HTML is unchanged. Content without that exact text ignores the setting. replaceAll
		// treats the search text as a regular expression.
		String temp = content.replaceAll("size: "
				+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
		// Loaded with an empty base URL and history URL, as UTF-8 HTML.
		webView.loadDataWithBaseURL("", temp, "text/html", "utf-8", "");

	}

	/*
	 * 微信，微博分享。
	 */
	public View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			// The picture is stored first so the image path set below names the same file.
			String imageurl = microBlogEntity.getWeibopic();
			saveImage(imageurl);
			String subtext = microBlogEntity.getWeibosubtext();
			// When subtext holds no http link, getNewString returns subtext itself, and the whole
			// text becomes the link. A null subtext yields null, which is replaced by the empty
			// string next.
			String shareUrl = getNewString(subtext);
			if (shareUrl == null || "".equals(shareUrl)) {
				shareUrl = "";
			}
			if (subtext == null || "".equals(subtext)) {
				subtext = microBlogEntity.getWeibosubtext();
			}
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// title标题，在印象笔记、邮箱、信息、微信（包括好友、朋友圈和收藏）、易信（包括好友、朋友圈）、
			// 人人网和QQ空间使用，否则可以不提供
			oks.setTitle(subtext);
			// titleUrl是标题的网络链接，仅在人人网和QQ空间使用,腾讯微博、易信、微信（包括好友、朋友圈和收藏）
			oks.setTitleUrl(shareUrl);

			// text是分享文本，如果没有指定本值将不会发送微博，所有平台都需要这个字段
			oks.setText(subtext);
			// Joins imagePath, an extra slash and the same file name saveImage writes.
			if (!"".equals(imagePath) && imagePath != null) {
				oks.setImagePath(imagePath + "/"
						+ FileUtil.changeUrltoPath(imageurl) + ".png");// 分享sdcard目录下的图片
			}
			// url仅在微信（包括好友和朋友圈）中使用，腾讯微博、易信、微信（包括好友、朋友圈和收藏）一般是url
			oks.setUrl(shareUrl);
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setComment(getString(R.string.app_name));
			// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
			oks.setSite(getString(R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
			oks.setSiteUrl(shareUrl);
			oks.show(BlogDetailActivity.this);
			
		}
	};
	
	/**
	 * 获取地址
	 * @param str
	 * @return
	 */
	private String getNewString(String str) {
		String flag = "";
		String pattern = "http://[^ ]*";
        Pattern p = Pattern.compile(pattern); 
        // A null input is matched as empty text, finds nothing, and null is returned unchanged.
        Matcher m = p.matcher(str == null ? "" : str);  
        // Each match overwrites str, so the last link wins: for text with two links separated by
        // spaces, the second is returned. A match runs up to the next space, so trailing
        // punctuation stays in the link.
        while(m.find())  
        { 
            flag = m.group();
            str = flag;
        }
        return str;
	}
	
	/**
	 * Ends with a slash; the share code adds another when it builds the file path.
	 */
	String imagePath = Constant.SYSTEM_INFOPICPATH + "weibo/";

	/**
	 * 存储图片
	 * 
	 * @param imageUrl
	 */
	private void saveImage(final String imageUrl) {		
		// Nothing is saved for a null or empty URL.
		if (imageUrl != null && !"".equals(imageUrl)) {
			List<Bitmap> list = new ArrayList<Bitmap>();
			list = MemoryCacheUtils.findCachedBitmapsForImageUri(imageUrl,
					ImageLoader.getInstance().getMemoryCache());
			try {
				File file = new File(imagePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				File picfile = new File(imagePath,FileUtil.changeUrltoPath(imageUrl) + ".png");
				// An existing file is kept, so a picture is written at most once per derived file
				// name.
				if (!picfile.exists()) {
					// The first bitmap cached in memory for this URL is written right away; the
					// quality 100 has no effect for lossless PNG. Otherwise a background thread
					// fetches and saves the picture, and this method returns without waiting for
					// it.
					if (list.size() > 0) {
						FileOutputStream fos = new FileOutputStream(picfile);
						list.get(0).compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} else {
						new Thread() {
							public void run() {
								BitmapUtil.savePicByBitmap(imageUrl,
										imagePath,
										FileUtil.changeUrltoPath(imageUrl));
							};
						}.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
