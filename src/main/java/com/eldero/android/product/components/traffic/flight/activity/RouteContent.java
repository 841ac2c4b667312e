/*
 * Shows the details of one flight chosen from a list passed in the launching Intent, as a
 * generated HTML page in a WebView. onCreate binds the views, reads the Intent extras into fields,
 * configures the WebView, and only then builds and loads the page. The order matters: the title
 * view must exist before the extras are applied, and list, position and date must be set before
 * the page is built. getContent reads the screen metrics, encodes each flight field and assembles
 * the markup. showContent then loads that markup or falls back to a bundled error page.
 */
package com.eldero.android.product.components.traffic.flight.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.eldero.android.product.components.traffic.flight.model.FlightSearchEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

public class RouteContent extends Activity{
	/**
	 * Replaced wholesale by the serialized list in prepareParams; the empty list created here only
	 * exists until then.
	 */
	private ArrayList<FlightSearchEntity> list = new ArrayList<FlightSearchEntity>();
	private TextView top_text;
	private WebView webView;
	private Button back;
	/**
	 * Index into list of the flight to show; it defaults to 0 when the Intent carries no position.
	 */
	private int position;
	/**
	 * Screen scale factor set by getWidth, never below 1.5; windowWidth is divided by it to size
	 * images in CSS pixels.
	 */
	private double density;//密度
	private int windowWidth;
	private String date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flight_content);
		// findViewById must run before prepareParams, which writes the title into top_text.
		// initView comes last because it reads list, position and date and needs the WebView
		// already configured.
		findViewById();
		prepareParams();
		WebView();
		initView();
		
	}
	
	private void findViewById(){
		back = (Button) findViewById(R.id.top_back_btn);
		top_text = (TextView) findViewById(R.id.top_title_txt);
		webView = (WebView) findViewById(R.id.content_webview);
	}

	private void initView() {
		// Throws if position is outside the list, for example position 2 with a two-element list.
		FlightSearchEntity info = list.get(position);
		String content =getContent(info);
		showContent(content);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RouteContent.this.finish();
			}
		});
	}

	/**
	 * Enables JavaScript so the script that getContent embeds can run, and turns on wide viewport
	 * with overview mode so the page's viewport meta tag governs the width; the view background is
	 * transparent to match the page's transparent body.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void WebView() {
		// WebView透明背景
		webView.setBackgroundColor(Color.TRANSPARENT);
		// 隐藏竖向滚动条
		webView.setVerticalScrollBarEnabled(false);
		webView.setLongClickable(true);
		// 获取WebView设置
		WebSettings webSettings = webView.getSettings();
		webSettings.setBlockNetworkImage(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);// 启用js
	}

	/**
	 * Loads the bundled outime.html when content is "outime" or empty. Otherwise it rewrites each
	 * "size: " followed by the configured font size to a fixed 18px, which reaches every font-size
	 * style getContent emits, then loads the string as utf-8 data with an empty base URL.
	 */
	private void showContent(String content) {
		// Clears what the previous load left in the view before the new page goes in.
		webView.clearView();
		// 内容过期或为空时显示出错页面
		if("outime".equals(content)||"".equals(content)){
			webView.loadUrl("file:///android_asset/outime.html");
		}else{
			// html标签中内部样式的字符大小，动态更改
			content = content.replaceAll("size: "
					+ BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE + "", "size: 18px");
			// 加载这段html代码加载网页
			webView.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		}
	}

	private String getContent(FlightSearchEntity flightSearchEntity) {
		// Must run first, because the style block below divides windowWidth by density and
		// getWidth sets both.
		getWidth();
		String contentstr = "";
		String name = htmlText(flightSearchEntity.getName());//航班号
		String time = htmlText(date);//航班日期
		String complany = htmlText(flightSearchEntity.getComplany());//航空公司
		String AirModel = htmlText(flightSearchEntity.getAirModel());//飞机型号
		// Kept unencoded because it is only compared with "1" and "0" below and is never written
		// into the page.
		String food = flightSearchEntity.getFood();//是否提供餐食
		String foods = "";
		String OnTimeRate = htmlText(flightSearchEntity.getOnTimeRate());//准点率
		String DepCode = htmlText(flightSearchEntity.getDepCode());//起飞机场
		String ArrCode = htmlText(flightSearchEntity.getArrCode());//着陆机场
		String start = htmlText(flightSearchEntity.getStart());//起飞航站楼
		String end = htmlText(flightSearchEntity.getEnd());//着陆航站楼
		String DepTime = htmlText(flightSearchEntity.getDepTime());//计划起飞时间
		String ArrTime = htmlText(flightSearchEntity.getArrTime());//计划达到时间
		String Dactual = htmlText(flightSearchEntity.getDactual());//实际起飞时间
		String Aactual = htmlText(flightSearchEntity.getAactual());//实际到达时间
		String DepTrafficState = htmlText(flightSearchEntity.getDepTrafficState());//起飞机场空气质量
		String ArrTrafficState = htmlText(flightSearchEntity.getArrTrafficState());//到达机场空气质量
		String DepTemperature = htmlText(flightSearchEntity.getDepTemperature());//起飞机场温度 
		String ArrTemperature = htmlText(flightSearchEntity.getArrTemperature());//到达机场温度
		// "1" yields the yes label and "0" the no label; any other value, null included, leaves
		// foods empty and that table row blank.
		if("1".equals(food)){
			foods = "是否提供餐食：是";
		} else if("0".equals(food)){
			foods = "是否提供餐食：否";
		}
		contentstr += "<html>";
		contentstr += "<head>";
		contentstr += "<meta name='viewport' content='width=device-width, minimum-scale=1.0, maximum-scale=1.0, user-scalable=yes??target-densitydpi= device-width'>";
		// Defines geturls, which appends the src of every img element followed by ";" and hands
		// the joined string to window.methods.getUrl.
		contentstr += "<script type=\"text/javascript\">"
				+ "function geturls() {"
				+ "var images = document.getElementsByTagName('img');"
				+ "var list = '';"
				+ "for (var i = 0; i < images.length; i++) {"
				+ "list += images[i].src + \";\";" + "}"
				+ "window.methods.getUrl(list);" + "}" + "</script>";
		// Images are capped at windowWidth / density - 30; a 1080-pixel-wide screen at density 3.0
		// gives 1080 / 3.0 - 30 = 330.0.
		contentstr += "<style type=\"text/css\">" + "body {"
				+ "margin-top: 20px;margin-left: 10px;margin-right: 10px;line-height: "
				+ BaseConfig.GOL_TEXT_LINEHEIGHT
				+ ";"
				+ "font-family: KannadaSangamMN;font-color: #555555;"
				+ "word-wrap: break-word;overflow: auto;background-color: transparent; }"
				+ "img {"
				+ "padding: 0px;border: 0px solid #eee;max-width: "
				+ (windowWidth / density - 30)
				+ ";}"
				+ "a {text-decoration: none;}"
				+ "* {-webkit-tap-highlight-color: rgba(0,0,0,0);}" + "</style>";
		contentstr += "</head>";

		// Builds a two-column table: flight number beside date and carrier beside aircraft model,
		// then single-cell rows for the meal and on-time labels. After those come paired departure
		// and arrival cells for icons, airports, terminals, planned and actual times, air quality
		// and temperature. Every text div carries the configured font size that showContent later
		// rewrites.
		contentstr += "<body>"
				+ "<table border=\"0\" width=\"100%\">"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\">"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ name
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='right'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ time
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\">"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #808080;\">"
				+ complany
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='right'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #808080;\">"
				+ AirModel
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ foods
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+"准点率："
				+ OnTimeRate
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\""+""+"\">"
				+"<img alt=\"\" src=\"file:///android_asset/images/airup.png\" >"
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\""+""+"\">"
				+ "<img alt=\"\" src=\"file:///android_asset/images/airdown.png\" >"
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ DepCode
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ ArrCode
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ start
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ end
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #808080;\">"
				+ "计划 <br />"
				+ DepTime
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #808080;\">"
				+ "计划 <br />"
				+ ArrTime
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ "实际 <br />"
				+ Dactual
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ "实际 <br />"
				+ Aactual
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ DepTrafficState
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ ArrTrafficState
				+"</div>"
				+"</td>"
				+"</tr>"
				+"<tr>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ DepTemperature
				+"</div>"
				+"</td>"
				+"<td width=\"50%\" valign=\"middle\" align='center'>"
				+ "<div style=\"font-size: "
				+BaseConfig.GOL_ARTICALTEXT_M_FONTSIZE
				+ ";color: #333333;\">"
				+ ArrTemperature
				+"</div>"
				+"</td>"
				+"</tr>"
				+"</table>"
				+"</body>";
		contentstr += "</html>";
		return contentstr;
	}
	
	/**
	 * Passes the value through String.valueOf before HTML-encoding it, so a null becomes text
	 * instead of reaching htmlEncode, and characters such as < and & cannot alter the page's
	 * markup.
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}
	
	/**
	 * Reads the default display's metrics into density and windowWidth for the image width rule in
	 * getContent.
	 */
	private void getWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Both operands are ints, so 480 dpi gives 3.0 and 320 dpi gives 2.0; a result of 1.0 or
		// less is raised to 1.5 below.
		density = densityDpi / 160;
		if (density <= 1.0) {
			density = 1.5;
		}
		windowWidth = dm.widthPixels;
	}
	
	private void prepareParams(){
		Intent intent = getIntent();
		// Unchecked cast of the list that RouteList puts under "routeList"; together with "time",
		// "position" and "title", these are the extras this screen reads.
		list = (ArrayList<FlightSearchEntity>) intent.getSerializableExtra("routeList");
		date = intent.getStringExtra("time");
		position = intent.getIntExtra("position", 0);
		top_text.setText(intent.getStringExtra("title"));
	}
}
