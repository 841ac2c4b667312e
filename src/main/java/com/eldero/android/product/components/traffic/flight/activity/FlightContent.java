/*
 * Shows the details of one flight as an HTML page in a WebView. onCreate binds the views, reads
 * the flight number, date and title from the launching Intent, configures the WebView and then
 * starts the request, in that order, because the title view and the two query values must exist
 * before they are used. FlightSearchService replies through the Handler built in initView. For a
 * FlightSearch reply, the first entity is escaped, laid into a two-column table by getContent and
 * loaded by showContent. A REQUEST_FAIL reply only hides the spinner.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.traffic.flight.model.FlightSearchEntity;
import com.eldero.android.product.components.traffic.flight.model.FlightSearchService;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 *航班内容
 */

public class FlightContent extends Activity {

	private Button back;
	private TextView top_text;
	private WebView webView;
	private ProgressBar progress;
	/**
	 * Query date from the Intent extra "date"; it is sent with the request and also printed,
	 * escaped, in the page header.
	 */
	private String date;
	/**
	 * Flight number from the Intent extra "number"; it is used only as the request argument.
	 */
	private String flightno;

	private FlightSearchService flightSearchService;
	/**
	 * Replaced wholesale by the Handler with the list carried in the message, not filled in place.
	 */
	private ArrayList<FlightSearchEntity> list = new ArrayList<FlightSearchEntity>();
	private Handler handler;

	/**
	 * windowWidth and density are written by getWidth and read only when getContent sizes images.
	 */
	private int windowWidth;
	private double density;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_content);
		findViewById();
		prepareParams();
		WebView();
		initView();
	}

	private void findViewById(){
		back = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		webView = (WebView) findViewById(R.id.content_webview);
		progress = (ProgressBar) findViewById(R.id.content_progressbarloading);
		// The spinner shows from the start and is hidden by the Handler when either a result or
		// REQUEST_FAIL arrives.
		progress.setVisibility(View.VISIBLE);
	}

	@SuppressLint("HandlerLeak")
	private void initView(){
		// The Handler is created inside initView, which onCreate runs on the main thread, so
		// handleMessage runs there and can touch the views directly.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == FlightSearchService.FlightSearch){
					progress.setVisibility(View.GONE);

					// The service puts the parsed list in msg.obj; only its first entry is
					// rendered and any further entries are ignored.
					list = (ArrayList<FlightSearchEntity>) msg.obj;

					if(list.size() > 0){
						FlightSearchEntity info = list.get(0);

						String content = getContent(info);
						showContent(content);

					} else if(list.size() == 0){
						// An empty list leaves the WebView blank and only shows a toast.
						MyToast.getInstance().showToast("没有航班信息！", FlightContent.this);
					}
				} else if(msg.what == BaseConfig.REQUEST_FAIL){
					progress.setVisibility(View.GONE);
				}
			}
		};

		flightSearchService = new FlightSearchService(FlightContent.this, handler);
		// Runs after prepareParams, so flightno and date are already set; the answer comes back
		// later through handler.
		flightSearchService.requestFlightSearch(flightno, date);

		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				FlightContent.this.finish();
			}
		});
	}

	//设置WebView
	@SuppressLint("SetJavaScriptEnabled")
	public void WebView(){
		// Only settings are applied here; onCreate calls this before initView, so they are in
		// place before any page loads. Wide view port with overview mode lets the viewport meta
		// tag written in getContent fit the page to the screen.
		webView.setBackgroundColor(Color.TRANSPARENT); //设置WebView背景颜色
		webView.setVerticalScrollBarEnabled(false); //去掉滚动条
		webView.setLongClickable(true); //支持长按操作
		WebSettings webSettings = webView.getSettings(); //WebSettings为WebView进行配置的类
		webSettings.setBlockNetworkImage(false); //图片下载器联网
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true); //设置WebView加载图片
		webSettings.setJavaScriptEnabled(true); //与JS进行交互
	}

	//显示正文数据
	private void showContent(String content){
		// Drops the previous page before the new one is loaded.
		webView.clearView();
		// "outime" or an empty string switches to the bundled outime.html asset instead of
		// rendering the text.
		if("outime".equals(content) || "".equals(content)){
			webView.loadUrl("file:///android_asset/outime.html");
		} else {
			// replaceAll treats its first argument as a regular expression. Each "size: " followed
			// by the configured font size, as getContent writes into every div, becomes 18px, so
			// the shown text size is fixed here whatever BaseConfig holds.
			content = content.replaceAll("size: " + BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE, "size: 18px");
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}
	}

	//获取正文数据
	private String getContent(FlightSearchEntity flightSearchEntity){

		// Must run first, because the img max-width below reads windowWidth and density.
		getWidth();

		String contentstr = "";

		// Every shown field goes through htmlText so characters such as < and & cannot break the
		// markup. A null field stays null, and StringBuilder.append then writes the text "null".
		String name = htmlText(flightSearchEntity.getName());
		String time = htmlText(date);
		String complany = htmlText(flightSearchEntity.getComplany());
		String AirModel = htmlText(flightSearchEntity.getAirModel());
		// Not escaped because it is only compared with "1" and "0"; any other value leaves foods
		// empty and its row blank.
		String food = flightSearchEntity.getFood();
		String foods = "";
		String OnTimeRate = htmlText(flightSearchEntity.getOnTimeRate());
		String DepCode = htmlText(flightSearchEntity.getDepCode());
		String ArrCode = htmlText(flightSearchEntity.getArrCode());
		String start = htmlText(flightSearchEntity.getStart());
		String end = htmlText(flightSearchEntity.getEnd());
		String DepTime = htmlText(flightSearchEntity.getDepTime());
		String ArrTime = htmlText(flightSearchEntity.getArrTime());
		String Dactual = htmlText(flightSearchEntity.getDactual());
		String Aactual = htmlText(flightSearchEntity.getAactual());
		String DepTrafficState = htmlText(flightSearchEntity.getDepTrafficState());
		String ArrTrafficState = htmlText(flightSearchEntity.getArrTrafficState());
		String DepTemperature = htmlText(flightSearchEntity.getDepTemperature());
		String ArrTemperature = htmlText(flightSearchEntity.getArrTemperature());

		if("1".equals(food)){
			foods = "是否提供餐食："+ "是";
		}else if("0".equals(food)){
			foods = "是否提供餐食："+ "否";
		}

		// Head part: a viewport meta tag, a geturls script that joins all image sources with ";"
		// and passes them to window.methods.getUrl, and the page style. The image max-width is
		// windowWidth / density - 30 as a double; for example, 1080 pixels at density 3.0 gives
		// 330.0.
		contentstr += 
			new StringBuilder().append("<html>").append("<head>").append("<meta name='viewport' ").append("content='width=device-width, ").append("minimum-scale=1.0, ").append("maximum-scale=1.0, ").append("user-scalable=yes??").append("target-densitydpi= device-width'>").append("<script type=\"text/javascript\">").append("function geturls() {").append("var images = document.getElementsByTagName('img');").append("var list = '';").append("for (var i = 0; i < images.length; i++) {").append("list += images[i].src + \";\";").append("}").append("window.methods.getUrl(list);").append("}").append("</script>").append("<style type=\"text/css\">").append("body {").append("margin-top: 20px;").append("margin-left: 10px;").append("margin-right: 10px;").append("line-height: ")
			.append(BaseConfig.GOL_TEXT_LINEHEIGHT).append(";")
			.append("font-family: KannadaSangamMN;").append("font-color: #555555;")
			.append("word-wrap: break-word;").append("overflow: auto;").append("background-color: transparent; }").append("img {").append("padding: 0px;").append("border: 0px solid #eee;").append("max-width: ").append(windowWidth / density - 30).append(";}")
			.append("a {").append("text-decoration: none;}")
			.append("* {-webkit-tap-highlight-color: rgba(0,0,0,0);}")
			.append("</style>").append("</head>").toString();

		// Body part: a two-column table of name and date, company and aircraft model, a
		// single-cell meal row and on-time-rate row, then the two icons. Below the icons, left
		// cells take the Dep*, start and Dactual fields and right cells take the Arr*, end and
		// Aactual fields; the time rows are labelled 计划 and 实际.
		contentstr += 
			new StringBuilder().append("<body><table border=\"0\" width=\"100%\">")
			.append("<tr><td width=\"50%\" valign=\"middle\">")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(name).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='right'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(time).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\">")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #808080;\">").append(complany).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='right'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #808080;\">").append(AirModel).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(foods).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append("准点率：").append(OnTimeRate).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"\">")
			.append("<img alt=\"\" src=\"file:///android_asset/images/airup.png\" >")
			.append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"\">")
			.append("<img alt=\"\" src=\"file:///android_asset/images/airdown.png\" >")
			.append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(DepCode).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(ArrCode).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(start).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(end).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #808080;\">").append("计划").append(" <br />").append(DepTime).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #808080;\">").append("计划").append("  <br />").append(ArrTime).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append("实际").append(" <br />").append(Dactual).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append("实际").append(" <br />").append(Aactual).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(DepTrafficState).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(ArrTrafficState).append("</div>")
			.append("</td></tr>").append("<tr>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(DepTemperature).append("</div>")
			.append("</td>")
			.append("<td width=\"50%\" valign=\"middle\" align='center'>")
			.append("<div style=\"font-size: ").append(BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE).append(";color: #333333;\">").append(ArrTemperature).append("</div>")
			.append("</td></tr>").append("</table>").append("</body>").append("</html>").toString();

		return contentstr;
	}

	/**
	 * TextUtils.htmlEncode replaces <, >, &, ' and " with entities; a null input is passed through
	 * unchanged.
	 */
	private static String htmlText(String s){
		return s == null ? null : TextUtils.htmlEncode(s);
	}

	/**
	 * densityDpi / 160 is integer division done before the cast, so the ratio is truncated: 480
	 * dpi gives 3.0, 400 dpi gives 2.0, 240 dpi gives 1 and 120 dpi gives 0. Any result of 1 or
	 * below is replaced by 1.5, so 240 and 120 dpi both end at 1.5.
	 */
	private void getWidth(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		density = (double)(densityDpi / 160);
		if(density <= 1){
			density = 1.5;
		}
		windowWidth = dm.widthPixels;
	}

	/**
	 * Must run after findViewById because it writes into top_text; a missing extra leaves date or
	 * flightno null.
	 */
	private void prepareParams(){
		Intent intent = getIntent();
		date = intent.getStringExtra("date");
		flightno = intent.getStringExtra("number");
		top_text.setText(intent.getStringExtra("title"));
	}
}
