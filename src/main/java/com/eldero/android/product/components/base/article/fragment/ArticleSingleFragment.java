/*
 * Shows one article in a WebView, with buttons to change the font size, favorite it, share it,
 * open its comments and go back. On activity creation it reads the list entry from the fragment
 * arguments, binds the views, builds a Handler and passes that Handler to three service objects,
 * then asks for the article body. Replies come back through the Handler: article HTML, comment
 * count, or a failure that switches to the empty layout. The font size chosen in shared
 * preferences is written into the HTML before loading and can be changed later through a
 * JavaScript call. A rightward swipe on the page does the same as the back button.
 */
package com.eldero.android.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.SharedPreferencesUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.WrapFragmentActivity.OnBackLinstener;
import com.eldero.android.product.components.base.article.WebViewInterfaceMethods;
import com.eldero.android.product.components.base.article.model.ArticleBlf;
import com.eldero.android.product.components.base.article.model.ArticleEntity;
import com.eldero.android.product.components.base.favorite.model.FavoriteBlf;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.interaction.comment.activity.CommentListActivity;
import com.eldero.android.product.components.interaction.praise.PariseBlf;
import com.eldero.android.product.components.interaction.praise.PariseNumEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class ArticleSingleFragment extends Fragment implements OnGestureListener,OnTouchListener ,OnBackLinstener{

	private View root;
	private ArticleBlf contentService;
	private FavoriteBlf collectionService;
	private PariseBlf pariseService;
	protected WebView webView;
	protected Button backBtn;
	protected Button setFontBtn;
	protected Button collectBtn;
	protected Button oritextBtn;
	protected Button shareBtn;
	protected Button commentBtn;
	protected TextView commentNumTxt;
	protected ProgressBar content_progressbar;
	protected LinearLayout nodataLinear;
	private SharedPreferencesUtil sharedPreferences;
	/**
	 * Font size string from BaseConfig, set from the stored "font_pos" (0 large, 1 medium, 2
	 * small) and written into the HTML and the doZoom call.
	 */
	private String font_size = "";//字体大小
	private String content = "";
	/**
	 * Favorite state of the article, read from FavoriteBlf in initView and flipped by
	 * collectionListener; it decides which collect button drawable is shown.
	 */
	private boolean isCollection = false;
	/**
	 * Replaced by the "listEntity" argument in prepareParams; stays this empty entity if the
	 * fragment has no arguments.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	protected ArticleEntity contentEntity = new ArticleEntity();
	private WebViewInterfaceMethods webInterfaceMethods;
	private Handler handler;
	protected String tragetName;
	/**
	 * Minimum horizontal swipe distance in pixels, scaled to the screen by computeXYSize.
	 */
	private int FLING_MIN_XDISTANCE;
	/**
	 * Maximum vertical drift in pixels that a rightward swipe may have and still count as going
	 * back.
	 */
	private int FLING_MIN_YDISTANCE;
	private GestureDetector mGestureDetector;
	private ArticleLinkWebView.MyWebViewClient webviewClient;
	private String defaultImgPath;//默认图片路径
	/**
	 * Image URLs from the list entry's comma-separated image URL string; only the first one is
	 * saved and shared.
	 */
	private String[] picUrlStrim;
	/**
	 * Folder for the saved share image; it stays null until saveImage finds an image URL, and the
	 * share then uses defaultImgPath.
	 */
	private String imagePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.article_single_webview, container, false);
		ViewUtils.inject(this, root);//资源注入
		return root;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The order matters: arguments must be read before initView checks favorites by info id,
		// the views must exist before listeners are set, and the Handler must exist before the
		// services that post to it are built.
		super.onCreate(savedInstanceState);
		prepareParams();
		findViewById();
		initHandle();
		initView();
		initImagePath();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Runs on each resume, so the comment count is asked for again after returning from the
		// comment list; the reply arrives as PariseBlf.NUMS in the Handler.
		if (BaseConfig.OPEN_COMMENT) {
			//请求评论数量
			pariseService.requestNums(listEntity.getInfoId(), listEntity.getResourceId(),1);
		}
	}
	
	private void computeXYSize(){
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Thresholds are scaled from a 720x1280 reference screen; for example, 1080x1920 gives
		// 80*1080/720 = 120 px across and 150*1920/1280 = 225 px down.
		FLING_MIN_XDISTANCE = 80*width/720;
		FLING_MIN_YDISTANCE = 150*height/1280;
	}
	@SuppressWarnings("deprecation")
	private void findViewById() {
		commentBtn = (Button) root.findViewById(R.id.content_comment);
		shareBtn = (Button) root.findViewById(R.id.content_share);
		setFontBtn = (Button) root.findViewById(R.id.font_set);
		collectBtn = (Button) root.findViewById(R.id.content_collect);
		oritextBtn = (Button) root.findViewById(R.id.content_oritext);
		backBtn = (Button) root.findViewById(R.id.content_back);
		webView = (WebView) root.findViewById(R.id.content_webview);
		commentNumTxt = (TextView) root.findViewById(R.id.comment_num_txt);
		content_progressbar = (ProgressBar) root.findViewById(R.id.content_progressbarloading);
		nodataLinear = (LinearLayout) root.findViewById(R.id.content_nodata);
		
		//屏蔽原文按钮，评论和分享按钮按配置显示
		oritextBtn.setVisibility(View.GONE);
		if(BaseConfig.OPEN_COMMENT){
			commentBtn.setVisibility(View.VISIBLE);
		}else{
			commentBtn.setVisibility(View.GONE);
		}
		if(BaseConfig.OPEN_SHARE){
			shareBtn.setVisibility(View.VISIBLE);
		}else{
			shareBtn.setVisibility(View.GONE);
		}
		computeXYSize();
		initWebView();
	}
	
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initWebView(){
		webInterfaceMethods = new WebViewInterfaceMethods(getActivity());
		webView.setBackgroundColor(Color.TRANSPARENT);  
		webView.setWebViewClient(webviewClient);  
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// Exposes WebViewInterfaceMethods to page scripts under the name "methods", which needs
		// the JavaScript setting enabled further down.
		webView.addJavascriptInterface(webInterfaceMethods, "methods");
		webView.setOnTouchListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Network images are held back so the text shows first; onPageFinished turns them back on.
		webSettings.setBlockNetworkImage(true); 
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());  
		webView.setWebViewClient(new WebViewClient()  
		{  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, final String url)  
			{ 
				// Document and archive links ask for confirmation before being passed to another
				// app with ACTION_VIEW; isFastDoubleClick keeps quick repeat taps from opening a
				// second dialog.
				if (url.endsWith(".xls")||url.endsWith(".doc")
						||url.endsWith(".ppt")||url.endsWith(".pdf")
						||url.endsWith(".xlsx")||url.endsWith(".docx")||url.endsWith(".pptx")
						||url.endsWith(".rar")||url.endsWith(".zip")) {
					if (!OtherUtil.isFastDoubleClick()) {
						
						new AlertDialog.Builder(getActivity())
						.setTitle(R.string.article_is_download)
						.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Uri uri = Uri.parse(url);
								Intent intent =new Intent(Intent.ACTION_VIEW, uri); 
								try {
									startActivity(intent);
								} catch (ActivityNotFoundException e) {
									MyToast.getInstance().showToast("没有可以打开此链接的应用", getActivity());
								}
							}
						})
						.setNegativeButton(R.string.cancle, null)
						.show().setCanceledOnTouchOutside(false);
						
					}
				}else if(!url.endsWith("jpg") && !url.endsWith("png")) {
					Uri uri = Uri.parse(url);
					Intent intent =new Intent(Intent.ACTION_VIEW, uri); 
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						MyToast.getInstance().showToast("没有可以打开此链接的应用", getActivity());
					}
				}
				// Returning true means the WebView itself never navigates away from the article,
				// whatever branch ran.
				return true;  
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				webView.getSettings().setBlockNetworkImage(false);
			}
		});
		mGestureDetector = new GestureDetector(getActivity(),this);
		mGestureDetector.setIsLongpressEnabled(true);
	}

	@SuppressLint("HandlerLeak")
	public void initHandle() {
		handler = new Handler() {
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				// Every message hides the loading spinner, whether it carries content, a comment
				// count or a failure.
				content_progressbar.setVisibility(View.GONE);
				if (msg.what == ArticleBlf.CONTENT) {
					Bundle bundle = (Bundle) msg.obj;
					// ArticleBlf sends a Bundle holding the article entity and its HTML string;
					// contentEntity is later read for the original URL and the share data.
					contentEntity = (ArticleEntity) bundle.getSerializable("contentEntity");
					content = bundle.getString("content");
					showContent(content);
				} else if (msg.what == PariseBlf.NUMS) {//评论
					PariseNumEntity entity = (PariseNumEntity) msg.obj;
					String commentnum = entity.getCommentnum();
					// The badge is only shown for a non-empty count other than "0"; once shown it
					// is never hidden again here.
					if (commentnum != null && !"".equals(commentnum) && !"0".equals(commentnum)) {
						commentNumTxt.setVisibility(View.VISIBLE);
						commentNumTxt.setText(commentnum);
					}
				}else if (msg.what == BaseConfig.REQUEST_FAIL) {
					webView.setVisibility(View.GONE);
					nodataLinear.setVisibility(View.VISIBLE);
				}
			};
		};
	}
	

	private void initView() {
		// The "jmport" preference file holds the "font_pos" value read by initFontSize.
		sharedPreferences=new SharedPreferencesUtil(getActivity(), "jmport");
		contentService = new ArticleBlf(getActivity(), handler);
		collectionService = new FavoriteBlf(getActivity(), handler);
		pariseService = new PariseBlf(getActivity(), handler);
		initFontSize();
		// The favorite state is taken from FavoriteBlf by info id and copied into listEntity, so
		// it is sent back to the caller in onBackPressed.
		isCollection = collectionService.isCollection(listEntity.getInfoId());
		listEntity.setCollection(isCollection);
		if (isCollection) {
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
		}else{
			collectBtn.setClickable(true);
			collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
		}
		backBtn.setOnClickListener(backListener);
		setFontBtn.setOnClickListener(fontListener);
		oritextBtn.setOnClickListener(oricontentlistener);
		collectBtn.setOnClickListener(collectionListener);
		shareBtn.setOnClickListener(shareClickListener);
		commentBtn.setOnClickListener(commentListener);
		// Runs last, after the services and font size exist, because the reply is handled by
		// showContent, which uses font_size.
		requestContent();
	}

	private void requestContent() {
		content_progressbar.setVisibility(View.VISIBLE);
		contentService.requestSingleContent(listEntity);
	}

	protected OnClickListener fontListener = new OnClickListener() {
		/**
		 * 按钮监听器
		 */
		DialogInterface.OnClickListener fontListener = new DialogInterface.OnClickListener() {
			/**
			 * 选择框监听器
			 */
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int pos=sharedPreferences.getInt("font_pos", which);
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
				// Resizes the loaded page in place through the page's own doZoom script rather
				// than reloading the HTML.
				webView.loadUrl("javascript:doZoom('" + font_size + "')");

			}
		};

		@Override
		public void onClick(View v) {
			// The dialog is built by ArticleBlf; the inner DialogInterface listener above receives
			// the chosen row.
			contentService.showFontSizeDialog2(getActivity(), fontListener);
		}
	};

	private void prepareParams() {
		Bundle bundle = getArguments();
		if (null != bundle) {
			listEntity = (InfoListEntity)bundle.getSerializable("listEntity");
			tragetName = bundle.getString("tragetName");
		}
	}

	private void initFontSize() {
		// Defaults to position 1, the medium size, when nothing has been stored; an unknown
		// position leaves font_size unchanged.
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
	}

	private void showContent(String content) {
		webView.clearView();
		// The string "outime", null or an empty body all show the no-data layout instead of the
		// WebView.
		if (!"outime".equals(content) && content != null && !"".equals(content)) {
			setFontBtn.setEnabled(true);
			oritextBtn.setEnabled(true);
			collectBtn.setEnabled(true);
			shareBtn.setEnabled(true);
			commentBtn.setEnabled(true);
			listEntity.setRead(true);
			// The HTML is assumed to use the medium size as "size: <medium>"; each match is
			// replaced with the chosen size, so a medium setting leaves it unchanged.
			String s = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: " + font_size);
			webView.loadDataWithBaseURL("", s, "text/html", "utf-8", "");
		}else {
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
		}
	}

	private View.OnClickListener backListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onBackPressed();
		}
	};
	@Override
	public void onBackPress() {
		onBackPressed();
	}

	/**
	 * Three exits: inside SlideMenuActivity the side menu opens; with a target class name that
	 * activity is started and this one closed; otherwise the updated listEntity is returned with
	 * result code 33 and result "readok".
	 */
	public void onBackPressed() {
		if(getActivity() instanceof SlideMenuActivity){
			SlideMenuActivity homeActivity=(SlideMenuActivity) getActivity();
			homeActivity.showMenu();
		}else if(tragetName != null && !"".equals(tragetName)){
			Intent intent = new Intent();   
			// tragetName must be a full class name inside this app's own package, because it is
			// paired with getPackageName.
			intent.setComponent(new ComponentName(getActivity().getPackageName(), tragetName));
			startActivity(intent); 
			getActivity().finish();
		}else{
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
			getActivity().overridePendingTransition(0, R.anim.activity_out);
		}
	}

	public OnClickListener oricontentlistener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			String titleUrl = contentEntity.getUrl();
			if (titleUrl != null && titleUrl.length() > 0 && !"".equals(titleUrl)) {
				// Opens the original page inside WrapFragmentActivity; type 9 and backType 2 are
				// values read by that activity.
				Intent intent = new Intent(getActivity(),WrapFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("hudongurl", titleUrl);
				bundle.putString("title", "");
				bundle.putBoolean("isShowTop", true);
				bundle.putInt("backType", 2);
				intent.putExtra("bundle", bundle);
				intent.putExtra("type", 9);
				startActivity(intent);
			}else{
				MyToast.getInstance().showToast(getResources().getString(R.string.article_no_original), getActivity());
			}
		}
	};

	public OnClickListener commentListener=new OnClickListener() {
		@Override
		public void onClick(View view) {
			//跳转到评论列表
			Intent intent=new Intent(getActivity(),CommentListActivity.class);
			intent.putExtra("titleid", listEntity.getInfoId());
			intent.putExtra("resourceid", listEntity.getResourceId());
			intent.putExtra("ctype", "1");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in, 0);
		}
	};

	public OnClickListener collectionListener=new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Toggles the favorite: the stored record, the flag, the entry copy and the button
			// drawable are changed together so they stay the same.
			if (isCollection) {
				isCollection=false;
				listEntity.setCollection(false);
				collectionService.deleteCollection(listEntity);
				collectBtn.setBackgroundResource(R.drawable.article_collectbtn);
				MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_cancle),getActivity());
			}else{
				collectionService.insertCollection(listEntity);
				isCollection=true;
				listEntity.setCollection(true);
				collectBtn.setBackgroundResource(R.drawable.article_collectbtn_checked);
				MyToast.getInstance().showToast(getActivity().getString(R.string.favorite_success),getActivity());
			}
		}
	};

	private void initImagePath() {
		try {
			// Makes sure a fallback share image exists on storage by writing the app logo as PNG
			// to default.png once; any failure is printed and ignored.
			defaultImgPath =  Constant.SYSTEM_INFOPICPATH + "default.png";
			File file = new File(defaultImgPath);
			File dir = new File(Constant.SYSTEM_INFOPICPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.logos);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
			
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	public OnClickListener shareClickListener= new OnClickListener() {

		@SuppressWarnings({ "deprecation", "static-access" })
		@Override
		public void onClick(View view) {
			//分享图片
			saveImage();

			String shareUrl = contentEntity.getDownUrl();
			String subtext = contentEntity.getTitleSubText();
			String title = contentEntity.getTitle();
			if(shareUrl == null || "".equals(shareUrl)){
				shareUrl = "";
			}
			if (subtext == null || "".equals(subtext)) {
				if (title != null && !"".equals(title)) {
				}
				subtext = "";
			}
			// The share text is the subtitle trimmed to fit together with the link, then the link
			// appended.
			subtext = getShareContent(subtext, shareUrl);
			
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 标题
			oks.setTitle(contentEntity.getTitle());
			// 标题的超链接
			oks.setTitleUrl(shareUrl);
			// text是分享文本，所有平台都需要这个字段
			oks.setText(subtext);
			// With a saved image the path is imagePath plus the first URL turned into a file name
			// with ".png"; otherwise the default logo file is shared.
			if(!"".equals(imagePath) && imagePath != null){
				oks.setImagePath(imagePath+"/"+ FileUtil.changeUrltoPath(picUrlStrim[0])+".png");// 完整路径名
			}else{
				oks.setImagePath(defaultImgPath);
			}
			oks.setUrl(shareUrl);
			// url在微信（包括好友、朋友圈收藏）和点评的使用，不可以省略
			oks.setComment(getActivity().getString(R.string.app_name));
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			oks.setSite(getActivity().getString(R.string.app_name));
			// 分享此内容的网站名称，仅在QQ空间使用
			oks.setSiteUrl(shareUrl);// 分享此内容的网站地址，仅在QQ空间使用
			oks.show(getActivity());
		}
		
	};

	private String getShareContent(String subtext, String shareUrl) {
		//保持subtext加上shareUrl的总长度不超过140；链接过长时只留省略号
		int subtextLength = Math.max(140 - shareUrl.length(), 3);
		// Example: a 40-character link leaves 100 characters; a 150-character subtitle is cut to
		// 100, and if it does not end in "。", "." or "!", its last 3 characters become "...",
		// giving 100 + 40 = 140. A link of 137 or more characters leaves only 3, which become
		// "..." alone.
		if (subtext.length() > subtextLength) {
			subtext = subtext.substring(0, subtextLength);
			if (!subtext.endsWith("。") && !subtext.endsWith(".") && !subtext.endsWith("!")) {
				subtext = subtext.substring(0, subtext.length() - 3);
				subtext = subtext + "...";
			}
		}
		
		return subtext + shareUrl;
	}

	private void saveImage() {
		if(listEntity.getImageurl() != null && !"".equals(listEntity.getImageurl())){
			//把图片保存在SD上
			picUrlStrim = listEntity.getImageurl().split(",");
			List<Bitmap> list = new ArrayList<Bitmap>();
			// The universal-image-loader memory cache is checked first, since the list already
			// loaded this image.
			list = MemoryCacheUtils.findCachedBitmapsForImageUri(picUrlStrim[0], ImageLoader.getInstance().getMemoryCache());//获得内存缓存中的图片实例（可能查到多个URI相同的Bitmap）
			imagePath = Constant.SYSTEM_INFOPICPATH+"res"+listEntity.getResourceId()+"/info"+listEntity.getInfoId()+"/";
			// A cached bitmap is written to storage right away; otherwise a background thread
			// downloads and saves the image, off the UI thread.
			if(list.size() > 0){
				BitmapUtil.saveBitmapToSDCard(list.get(0),imagePath , FileUtil.changeUrltoPath(picUrlStrim[0]));
			}else{
				new Thread(){
					
					public void run() {
						BitmapUtil.savePicByBitmap(picUrlStrim[0], imagePath, FileUtil.changeUrltoPath(picUrlStrim[0]));
					}
				}.start();
			}
		}
	
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// isFastDoubleClick drops flings that come right after another tap or gesture.
		if (!OtherUtil.isFastDoubleClick()) {
			// 向左滑
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5) {
				
			}
			// 向右滑
			else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE && !(Math.abs(e1.getY() - e2.getY()) > FLING_MIN_YDISTANCE)) {
				onBackPressed();
			}
		}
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

	/**
	 * Attached to the WebView in initWebView; every touch is fed to the GestureDetector so onFling
	 * can see swipes, and its return value tells whether the event was consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//右滑关闭
		return mGestureDetector.onTouchEvent(event);
	}
}
