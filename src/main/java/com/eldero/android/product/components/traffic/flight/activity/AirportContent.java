/*
 * Shows the introduction of one airport: the code from the "number" extra is sent to
 * AirportService, and its reply comes back as a Message to the handler built in initView. The
 * first AirportEntity's introduction is wrapped by getContent in an HTML page sized to the screen,
 * and showContent loads that page into the WebView. A timeout marker or an empty text loads a
 * bundled page instead. Views must be bound before prepareParams sets the title, and prepareParams
 * must run before initView so that number is set when the request goes out.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.traffic.flight.model.AirportEntity;
import com.eldero.android.product.components.traffic.flight.model.AirportService;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * @Description 机场介绍
 */
public class AirportContent extends Activity {

	/**
	 * Both fields are filled by getWidth just before the page is built, and only the img max-width
	 * uses them.
	 */
	private double density;
	private int windowWidth;

	private Button back;
	private WebView webView;
	private TextView top_text;

	private String number;

	private ProgressBar progress;
	private ArrayList<AirportEntity> list = new ArrayList<AirportEntity>();

	private Handler handler;
	private AirportService airportService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_airport_content);
		findViewById();
		prepareParams();
		initView();
	}

	private void findViewById() {

		back = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		webView = (WebView) findViewById(R.id.flight_airport_content);
		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		progress.setVisibility(View.VISIBLE);

	}

	@SuppressLint("HandlerLeak")
	private void initView() {

		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only the first entity is shown. An empty reply gives a toast and leaves the
				// WebView blank, and a failed request only hides the spinner.
				if (msg.what == AirportService.Airport) {
					progress.setVisibility(View.GONE);
					list = (ArrayList<AirportEntity>) msg.obj;
					if (list.size() > 0) {
						AirportEntity info = list.get(0);
						String content = getContent(info);
						showContent(content);
					} else if (list.size() == 0) {
						MyToast.getInstance().showToast("没有机场信息！",
								AirportContent.this);
					}
				} else if (msg.what == BaseConfig.REQUEST_FAIL) {
					progress.setVisibility(View.GONE);
				}
			}

		};
		airportService = new AirportService(AirportContent.this, handler);
		airportService.requestAirport(number);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AirportContent.this.finish();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void WebView() {
		webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
		webView.setVerticalScrollBarEnabled(false); // 取消侧边滚动条显示
		webView.setLongClickable(true); // 长按弹出剪切复制
		// 支持性能设置
		WebSettings webSettings = webView.getSettings();
		// 其它细节操作
		webSettings.setBlockNetworkImage(false); // 允许加载网络图片
		webSettings.setDomStorageEnabled(true); // 开启DOM存储
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true); // 自动加载图片
		webSettings.setJavaScriptEnabled(true); // 使用javaScript
	}

	private void showContent(String content) {
		webView.clearView();
		// These two values skip the HTML wrapper and load the bundled asset page instead.
		if ("outime".equals(content) || "".equals(content)) {
			webView.loadUrl("file:///android_asset/outime.html");
		} else {
			// replaceAll treats its first argument as a regular expression, and every matching
			// font-size in the page becomes 18px.
			content = content.replaceAll(
					"size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: "
							+ "18px");
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}
	}

	private String getContent(AirportEntity airportEntity) {
		String contentstr = "";
		// Must run first, because the img max-width below reads windowWidth and density.
		getWidth();
		String content = airportEntity.getIntroduce();
		// The timeout marker and an empty introduction go to showContent as they are.
		if ("outime".equals(content) || "".equals(content)) {
			return content;
		}
		// 页面标签
		contentstr += ""
				+ "<html><head>"
				+ "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>"
				+ "<script type=\"text/javascript\">"
				+ "function geturls() {"
				+ "var images = document.getElementsByTagName('img');"
				+ "var list = '';"
				+ "for (var i = 0; i < images.length; i++) {"
				+ "list += images[i].src + \";\";" + "}"
				+ "window.methods.getUrl(list);" + "}" + "</script>"
				+ "<style type=\"text/css\">"
				+ "body {"
				+ "margin-top: 20px;"
				+ "margin-left: 10px;"
				+ "margin-right: 10px;"
				+ "line-height: "
				+ BaseConfig.GOL_TEXT_LINEHEIGHT
				+ ";"
				+ "font-family: KannadaSangamMN;"
				+ "font-color: #555555;"
				+ "word-wrap: break-word;"
				+ "overflow: auto;"
				+ "background-color: transparent; }"
				+ "img {"
				+ "padding: 0px;"
				+ "border: 0px solid #eee;"
				+ "max-width: "
				+ ((windowWidth / density) - 30)
				+ ";}"
				+ "a {"
				+ "text-decoration: none;" + "}" + "* {"
				+ "-webkit-tap-highlight-color: rgba(0,0,0,0);" + "}"
				+ "</style>" + "</head>";

		contentstr += "<body>";

		// The introduction is inserted as raw HTML, so its own tags render inside the styled body.
		// When the head script's geturls is called, it joins every img src with semicolons and
		// passes the list to window.methods.getUrl.
		contentstr = contentstr + content;

		// 完结
		contentstr += "</body></html>";
		return contentstr;
	}

	/**
	 * 获取屏幕宽度
	 * */
	private void getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int DpiValue = dm.densityDpi;
		// The integer division drops the fraction before widening to double. For example, 240 dpi
		// gives 1, which becomes 1.5 below, while both 320 and 400 dpi give 2. At 1080 px and 480
		// dpi, density is 3, so images get max-width 1080/3 - 30 = 330.0.
		density = DpiValue / 160;
		if (density <= 1) {
			density = 1.5;
		}
		windowWidth = dm.widthPixels;
	}

	private void prepareParams() {
		// If the "number" extra is missing, number stays null and is passed to requestAirport
		// unchanged.
		top_text.setText(getIntent().getStringExtra("title"));
		number = getIntent().getStringExtra("number");
	}
}
