/*
 * Shows an external web link in a WebView with its own back, forward and refresh buttons, a
 * progress bar, an error placeholder and horizontal swipe gestures. onCreateView decides from the
 * host whether to show the top bar and the side-menu button. onActivityCreated then reads the
 * arguments, binds the views using those flags, computes the swipe thresholds and finally sets up
 * the WebView and loads the link. The WebView client callbacks update the navigation icons, the
 * progress bar and the error view. Leaving goes through onBackPressed, which either opens a named
 * activity or returns a result carrying the entity.
 */
package com.eldero.android.product.components.base.article.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 稿件内容--网页链接
 * 
 */
public class ArticleLinkWebView extends Fragment implements  View.OnClickListener, WrapFragmentActivity.OnBackLinstener,View.OnTouchListener, GestureDetector.OnGestureListener{
	private View root;
	private WebView webView;
	/**
	 * prepareParams replaces this default with the "listEntity" argument, which can be null, so
	 * later uses check it for null.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	private ProgressBar webviewProgress;
	protected LinearLayout nodataLinear;
	private Button backBtn;
	public Button settingBtn;
	public RelativeLayout top_rl;
	private TextView titleTxt;
	private ImageView gobackBtn, forwordBtn, refreshBtn;
	/**
	 * url is the "hudongurl" argument; when it is null or empty nothing is loaded, and refresh
	 * does nothing.
	 */
	private String title = "", url = "";
	protected boolean isShowTop = true;//是否需要显示顶部标题栏
	protected boolean isShowMenu = true;//是否需要显示侧滑菜单
	private int nowProgress = 0;
	/**
	 * Class name of an activity in this app's package; when set, going back opens that activity
	 * instead of returning a result.
	 */
	protected String tragetName;//参数
	
	//手势
	private GestureDetector mGestureDetector;
	/**
	 * Minimum swipe distances in pixels, scaled from a 720x1280 reference screen by computeXYSize.
	 */
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.article_link_webview, container, false);
		// onClick and onFling cast getActivity() to SlideMenuActivity whenever isShowMenu is true,
		// so this check is what keeps those casts valid.
		if(getActivity() instanceof SlideMenuActivity){
			isShowMenu = true;
		}else{
			isShowMenu = false;
		}
		// The top bar is shown only when this fragment is not nested inside another fragment.
		if(this.getParentFragment() == null){
			isShowTop = true;
		}else{
			isShowTop = false;
		}
		return root;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// prepareParams must run before findViewById, which sets the title from listEntity or
		// title. initWebView comes last because it loads the URL and registers listeners on the
		// views bound before it.
		prepareParams();
		findViewById();
		computeXYSize();
		initWebView();
	}
	
	@SuppressLint("NewApi")
	public void onDestroy() {
		super.onDestroy();
		webView.onPause();
	}

	private void prepareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			title = bundle.getString("title");
			url = bundle.getString("hudongurl");
			tragetName = bundle.getString("tragetName");
		}
	}
	
	private void computeXYSize() {
		DisplayMetrics mDisplayMetrics = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);  
		int windowHeight = mDisplayMetrics.heightPixels;
		int windowWidth = mDisplayMetrics.widthPixels;
		// The multiplication comes before the division so integer division loses less. For a
		// 1080x1920 screen, the X threshold is 1080*80/720 = 120 and the Y threshold is
		// 1920*150/1280 = 225.
		FLING_MIN_XDISTANCE=windowWidth*80/720;
		FLING_MIN_YDISTANCE=windowHeight*150/1280;
	}

	private void findViewById() {
		webviewProgress = (ProgressBar) root.findViewById(R.id.webview_progress);
		backBtn = (Button) root.findViewById(R.id.back_btn);
		settingBtn = (Button) root.findViewById(R.id.top_setting_btn);
		top_rl = (RelativeLayout) root.findViewById(com.eldero.platform.R.id.top_rl);
		titleTxt = (TextView) root.findViewById(R.id.title_txt);
		gobackBtn = (ImageView) root.findViewById(R.id.webview_goback_btn);
		forwordBtn = (ImageView) root.findViewById(R.id.webview_forword_btn);
		refreshBtn = (ImageView) root.findViewById(R.id.webview_refresh_btn);
		webView = (WebView) root.findViewById(R.id.content_webview);
		nodataLinear = (LinearLayout) root.findViewById(R.id.content_nodata);
		
		if(isShowTop){
			top_rl.setVisibility(View.VISIBLE);
		}else{
			top_rl.setVisibility(View.GONE);
		}
		if(isShowMenu){
			backBtn.setBackgroundResource(R.drawable.top_backbtn_selector);//灰色底
		}else{
			backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);//透明底
			settingBtn.setVisibility(View.GONE);
		}
		// The entity's title takes precedence; the "title" argument is used only when no entity
		// was passed.
		if(listEntity != null){
			titleTxt.setText(listEntity.getInfotitle());
		}else{
			titleTxt.setText(title);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) 
	private void initWebView() {
		WebSettings webSettings = webView.getSettings();// 获得浏览器设置对象
		webView.setOnTouchListener(this);
		
		// 支持viewport
		webSettings.setUseWideViewPort(true);
		// 缩放至屏幕大小
		webSettings.setLoadWithOverviewMode(true);
		// 支持缩放
		webSettings.setSupportZoom(true);
		// 设置是否使用内置的缩放机制，前提是setSupportZoom(true)，这句代码默认是false
		webSettings.setBuiltInZoomControls(true);
		// 设置默认字体大小，默认值为16
		webSettings.setDefaultFontSize(17);
		// 自动加载图片
		webSettings.setLoadsImagesAutomatically(true);
		// 支持Javascript，安全性原因要注意，尽量设置false
		webSettings.setJavaScriptEnabled(true);
		// 使用默认缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 隐藏缩放按钮
		webSettings.setDisplayZoomControls(false);
		// 设置H5本地缓存打开
		webSettings.setDatabaseEnabled(true);
		// 地理定位数据库路径
		String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		// 开启地理定位
		webSettings.setGeolocationEnabled(true);
		webSettings.setGeolocationDatabasePath(dir);
		webSettings.setDomStorageEnabled(true);
		webView.setLongClickable(true);

		// 调用浏览器进行下载
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are not handled in the WebView; the URL is handed to whatever app
				// handles ACTION_VIEW for it.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		
		webView.setWebViewClient(new MyWebViewClient() {});// 复写 WebViewClient类
		webView.setWebChromeClient(new MyWebChromeClient() {});// 复写WebChromeClient类

		// A page loads only when there is a link; otherwise the user gets a toast saying there is
		// no link.
		if (url != null && !"".equals(url)) {
			webView.clearView();
			webView.loadUrl(url);
		} else {
			MyToast.getInstance().showToast(getResources().getString(R.string.article_no_link), getActivity());
		}
		
		// 设置监听事件
		backBtn.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		
		//设置手势识别
		mGestureDetector = new GestureDetector(getActivity(), this); 
		mGestureDetector.setIsLongpressEnabled(true);
	}
	
	/**
	 * 自定义WebViewClient子类
	 * webView在打开网页时不调用系统浏览器， 而是在本WebView中显示
	 */
	@SuppressLint("ResourceAsColor")
	class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded in this WebView, and returning true stops the system from
			// opening it elsewhere.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The WebView is hidden and the no-data layout shown; the back, forward and refresh
			// buttons undo this before they navigate.
			webView.setVisibility(View.GONE);
			nodataLinear.setVisibility(View.VISIBLE);
			// Only a failed host lookup also shows the bad-network toast.
			if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
				Toast.makeText(getActivity(), getString(R.string.bad_net),
						Toast.LENGTH_SHORT).show();
			}
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onPageFinished(WebView view, String url) {
			// The entity is marked read once any page finishes; onBackPressed then hands it back
			// in the result.
			if (listEntity != null) {
				listEntity.setRead(true);
			}
			// 判断网页是否可前进后退
			if (webView.canGoBack()) {
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback);
			} else {
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if (webView.canGoForward()) {
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword);
			} else {
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 自定义WebChromeClient子类
	 */
	class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin,
				GeolocationPermissions.Callback callback) {
			// Location is granted only when the requesting origin has the same scheme, host and
			// port as the initial link, and the answer is not remembered, so later requests are
			// decided again.
			callback.invoke(origin, isLinkOrigin(origin), false);// 注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return false;
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			nowProgress = newProgress;
			// The bar hides at 100 and reappears as soon as a later load reports less.
			if (nowProgress == 100) {
				webviewProgress.setVisibility(View.GONE);
			} else {
				if(webviewProgress.getVisibility()==View.GONE){
					webviewProgress.setVisibility(View.VISIBLE);
				}
				
				webviewProgress.setProgress(nowProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	private boolean isLinkOrigin(String origin) {
		if (origin == null || url == null || "".equals(url)) {
			return false;
		}
		Uri linkUri = Uri.parse(url);
		Uri originUri = Uri.parse(origin);
		String scheme = linkUri.getScheme();
		String host = linkUri.getHost();
		if (scheme == null || host == null
				|| !scheme.equalsIgnoreCase(originUri.getScheme())
				|| !host.equalsIgnoreCase(originUri.getHost())) {
			return false;
		}
		return portOf(linkUri) == portOf(originUri);
	}

	/**
	 * getPort returns -1 when the URI has no explicit port, so http maps to 80 and https to 443.
	 * Other schemes keep -1, which means two port-less URIs with the same such scheme still
	 * compare equal.
	 */
	private int portOf(Uri uri) {
		int port = uri.getPort();
		if (port == -1) {
			if ("http".equalsIgnoreCase(uri.getScheme())) {
				return 80;
			}
			if ("https".equalsIgnoreCase(uri.getScheme())) {
				return 443;
			}
		}
		return port;
	}

	@Override
	public void onClick(View v) {
		// When the side menu is available, the back button opens the menu instead of leaving the
		// page.
		if (v.getId() == R.id.back_btn) {
			if(isShowMenu){
				SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
				slideMenuActivity.showMenu();
			}else{
				onBackPressed();
			}
		} else if (v.getId() == R.id.webview_goback_btn) {
			// Going back or forward also brings the WebView back after an error placeholder, but
			// only when there is history in that direction.
			if (webView.canGoBack()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goBack(); // 返回前一个页面
			}
		} else if (v.getId() == R.id.webview_forword_btn) {
			if (webView.canGoForward()) {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.goForward(); // 前进下一个页面
			}
		} else if (v.getId() == R.id.webview_refresh_btn) {
			if (url == null || "".equals(url)) {
			} else {
				webView.setVisibility(View.VISIBLE);
				nodataLinear.setVisibility(View.GONE);
				webView.reload();
			}
		}else if(v.getId() == R.id.top_setting_btn){
			if(getActivity() instanceof SlideMenuActivity){
				SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
				homeActivity.showSecondaryMenu();
			}
		}
	}
	
	@Override
	public void onBackPress() {
		onBackPressed();
	}
	
	/**
	 * There are two exits. With a target name, that activity is started by its class name within
	 * this app's package. Without one, the activity's own starting intent gets "result"="readok"
	 * and the entity, and is returned with result code 33. Both exits finish the host activity.
	 */
	public void onBackPressed() {
		if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			getActivity().setResult(33, intent);
			getActivity().finish();
		}
	}


	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// The detector's result is returned; since onDown, onFling and the others return false,
		// the WebView still receives and handles the touch itself.
		return mGestureDetector.onTouchEvent(event);
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {}


	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}


	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Flings are ignored while OtherUtil.isFastDoubleClick reports true.
		if(!OtherUtil.isFastDoubleClick()){
			// A left fling needs a horizontal travel beyond the X threshold and a horizontal speed
			// above 5; the right-fling branch checks distance only. With a threshold of 120,
			// moving from x 600 to x 450 covers 150 and counts as a left fling.
			if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX)>5) {// Fling left
				// A swipe that drifts vertically by more than the Y threshold is treated as a
				// scroll and ignored.
				if( Math.abs(e1.getY() - e2.getY())>FLING_MIN_YDISTANCE){//左右滑时，如果纵向变化过大，就不作处理
					
				}else{
					// A left fling opens the secondary menu, and only when the host is
					// SlideMenuActivity.
					if(getActivity() instanceof SlideMenuActivity){
						SlideMenuActivity homeActivity = (SlideMenuActivity)getActivity();
						homeActivity.showSecondaryMenu();
					}
				}
			} else if(e2.getX() - e1.getX() > FLING_MIN_XDISTANCE){// Fling right
				if( Math.abs(e1.getY() - e2.getY())>FLING_MIN_YDISTANCE){  //左右滑时，如果纵向变化过大，就不作处理
					
				}else{
					// A right fling does the same thing as the back button.
					if(isShowMenu){
						SlideMenuActivity slideMenuActivity = (SlideMenuActivity)getActivity();
						slideMenuActivity.showMenu();
					}else{
						onBackPressed();
					}
				}
			}
		}
		// Always returns false, so the fling is not consumed and the WebView can still scroll.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {}
}
