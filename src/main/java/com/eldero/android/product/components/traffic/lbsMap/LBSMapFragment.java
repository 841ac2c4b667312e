/*
 * Shows driving directions from the user's stored position to a destination, in a WebView that
 * loads a Baidu map directions page. onActivityCreated reads the start point from the "mapinfo"
 * preferences written by GetLocation and LocationChange and binds the buttons. initView then reads
 * the destination from the fragment arguments and loads the built URL. Links stay inside the
 * WebView, except .apk downloads and Baidu Map app links, which are handed to other apps. Going
 * back either opens the slide menu, starts a named activity, or returns the list entity as the
 * activity result.
 */
package com.eldero.android.product.components.traffic.lbsMap;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eldero.android.platform.utils.OpenUtil;
import com.eldero.android.product.components.WrapFragmentActivity;
import com.eldero.android.product.components.base.indexFrame.slidingMenu.SlideMenuActivity;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

/**
 * @description:定位
 *
 */
public class LBSMapFragment extends Fragment implements View.OnClickListener, WrapFragmentActivity.OnBackLinstener {

	private WebView webView = null;
	private ProgressDialog pDialog;
	private String lat;
	private String lng;
	private String add;
	private ImageView gobackBtn,forwordBtn,refreshBtn;
	private Button goBack;
	private String NavigateUrl;
	protected String tragetName;
	/**
	 * Default entity, replaced when the arguments carry one; it is marked read when a page
	 * finishes and is returned to the caller on back.
	 */
	protected InfoListEntity listEntity = new InfoListEntity();
	private String latitude;
	private String longitude;
	private String locationName;
	private View root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.lbs_map_activity, container, false);
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//定位
		SharedPreferences pre = getActivity().getSharedPreferences("mapinfo",Context.MODE_PRIVATE);
		// Empty string when nothing has been stored yet; initView checks for this and warns the
		// user.
		latitude = pre.getString("latitude","");
		longitude = pre.getString("longitude","");
		locationName = pre.getString("locationName","");
		// 实例化组件
		findViewById();
		// 加载UI
		initView();
	}
	/**
	 * initView uses the views and dialog created here, so this must run first in
	 * onActivityCreated.
	 */
	private void findViewById(){
		pDialog = new ProgressDialog(getActivity());
		// 设置ProgressDialog 提示信息
		pDialog.setMessage("请稍候...");
		// The WebView id comes from the platform library's R class, not from this app's R.
		webView = (WebView) root.findViewById(com.eldero.platform.R.id.webview);
		gobackBtn = (ImageView) root.findViewById(R.id.webview_goback_btn);
		forwordBtn = (ImageView) root.findViewById(R.id.webview_forword_btn);
		refreshBtn = (ImageView) root.findViewById(R.id.webview_refresh_btn);
		goBack = (Button) root.findViewById(R.id.back_btn);
		
		goBack.setOnClickListener(this);
		gobackBtn.setOnClickListener(this);
		forwordBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		// Must run before NavigateUrl is built, since lat, lng and add come from the arguments;
		// without arguments they stay null and appear as "null" in the URL.
		parpareParams();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(false);
		webView.getSettings().setDomStorageEnabled(true);
		// Handles .apk and Baidu Map app links itself; other links go to MyWebViewClient, which
		// loads them here and updates the back/forward buttons after each page.
		webView.setWebViewClient(new MyWebViewClient() {
			// 使用webveiw加载html内的链接，设置在本页面进行加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the URL was handled here; the .apk branch keeps
				// true, so the page itself does not load the file.
				boolean flag = true;
				if (url.endsWith(".apk")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				} else if ("baidumap://map/".equals(url) || url.endsWith("addrlistpg.default.navbottombtn") || url.endsWith("carroutelistpg.default.navbottombtn")){
					// If the Baidu Map app is installed it is opened and the page stays where it
					// is; otherwise the URL loads in this WebView through MyWebViewClient.
					if(OpenUtil.isInstall(getActivity(), "com.baidu.BaiduMap")){
						OpenUtil.startApp(getActivity(), "com.baidu.BaiduMap");
					}else {
						flag = super.shouldOverrideUrlLoading(view, url);
					}
				} else {
					flag = super.shouldOverrideUrlLoading(view, url);
				}
				return flag;
			}

			// 页面加载完成执行效果
			@Override
			public void onPageFinished(WebView view, String url) {
				pDialog.dismiss();
				listEntity.setRead(true);
				super.onPageFinished(view, url);

			}
		});
		// Example: a stored 32.05, 118.78 named A and a destination 31.9, 118.8 named B give
		// origin=latlng:32.05,118.78|name:A and destination=latlng:31.9,118.8|name:B; none of the
		// values are URL-encoded.
		NavigateUrl = "http://api.map.baidu.com/direction?origin=latlng:" + latitude+ "," + longitude + "|name:" + locationName+ "&destination=latlng:" + lat + "," + lng
				+ "|name:" + add
				+ "&mode=driving&region=南京&output=html&src=示例软件公司|示例门户3.0.0";
		// The page still loads after the toast, just with empty origin coordinates.
		if("".equals(latitude)  || "".equals(longitude)){
			Toast.makeText(getActivity(), "对不起，系统不能获取到您所在位置的经纬度。", Toast.LENGTH_LONG).show();
		}

		pDialog.show();
		webView.clearView();
		webView.loadUrl(NavigateUrl);

	}

	private void parpareParams() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			lat = bundle.getString("latitude");
			lng = bundle.getString("longitude");
			add = bundle.getString("address");
			// Replaces the default entity only when one is given.
			if (bundle.getSerializable("listEntity") != null) {
				listEntity = (InfoListEntity) bundle.getSerializable("listEntity");
			}
			tragetName = bundle.getString("tragetName");
		}
	}

	//后退动作
	public void onBackPressed() {
		// Checks run in order: inside SlideMenuActivity the menu opens and the activity stays;
		// otherwise a target class name from the arguments takes priority over returning a result.
		if (getActivity() instanceof SlideMenuActivity) {
			SlideMenuActivity act = (SlideMenuActivity)getActivity();
			act.showMenu();
		} else if (tragetName != null && !"".equals(tragetName)) {
			Intent intent = new Intent();
			// tragetName must be a full class name, resolved against this app's own package.
			intent.setComponent(new ComponentName(getActivity().getPackageName(), new String(tragetName)));
			startActivity(intent);
			getActivity().finish();
		} else {
			Intent intent = getActivity().getIntent();
			intent.putExtra("result", "readok");
			intent.putExtra("listEntity", listEntity);
			// Result code 33, together with "result" set to "readok" and the entity, tells the
			// calling screen that the item was read.
			getActivity().setResult(33, intent);
			getActivity().finish();
		}

	}

	@Override
	public void onBackPress() {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_btn) {
			onBackPressed();
		} else if(v.getId()==R.id.webview_goback_btn){
			if(webView.canGoBack()){
				webView.goBack();
			}
		} else if (v.getId() == R.id.webview_forword_btn){
			if(webView.canGoForward()){
				webView.goForward();
			}
		}else if(v.getId() == R.id.webview_refresh_btn){
			webView.reload();
		}

	}

	/**
	 * WebView加载进度
	 */
	@SuppressLint({ "ResourceAsColor", "ResourceAsColor" })
	class MyWebViewClient extends WebViewClient {

		// Loads every link in this same WebView and returns true, so no outside browser is opened.
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@SuppressLint("ResourceAsColor")
		public void onPageFinished(WebView view, String url) {
			pDialog.dismiss();
			if (listEntity != null) {
				listEntity.setRead(true);
			}
			// Each arrow uses its active selector only when history allows that direction, which
			// matches the canGoBack and canGoForward checks in onClick.
			if(webView.canGoBack()){
				gobackBtn.setBackgroundResource(R.drawable.article_link_goback_selector);
			}else{
				gobackBtn.setBackgroundResource(R.drawable.article_link_nogoback);
			}
			if(webView.canGoForward()){
				forwordBtn.setBackgroundResource(R.drawable.article_link_goforword_selector);
			}else{
				forwordBtn.setBackgroundResource(R.drawable.article_link_nogoforword);
			}
			super.onPageFinished(view, url);
		}
	}
	
}
