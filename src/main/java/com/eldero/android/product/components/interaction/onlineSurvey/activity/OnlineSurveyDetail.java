/*
 * Shows one survey as HTML in a WebView and posts the answers collected by the page's script.
 * initView asks OnlineSurveyBlf for the survey page, and the handler loads the returned HTML. The
 * submit button then runs the page's getinputvalues function, page script calls submitResult on
 * the bridge object named method, and the submit reply comes back to the same handler. A success
 * reply records the survey as answered and replaces this screen with the result screen.
 */
package com.eldero.android.product.components.interaction.onlineSurvey.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.product.components.interaction.onlineSurvey.model.OnlineSurveyBlf;
import com.eldero.sdgzt.jmportal.activity.R;

@SuppressLint("HandlerLeak")
public class OnlineSurveyDetail extends BaseActivity implements View.OnClickListener {

	private OnlineSurveyBlf onlineService;
	private String content;
	private Handler handler;
	private String surveyid;
	private Button btn_back;
	private Button okBtn;
	public Button settingBtn;
	private TextView titleTxt;
	private WebView webView;
	/**
	 * Created with the field so it already exists when findViewById registers it with the WebView.
	 */
	private WebViewJSInterface webViewJSInterface = new WebViewJSInterface();;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findViewById must run before initView, because the handler's first message loads content
		// into webView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_survey_detail);
		findViewById();
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void findViewById() {
		btn_back = (Button) findViewById(R.id.top_back_btn);
		okBtn = (Button) findViewById(R.id.top_submit_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		webView = (WebView) findViewById(R.id.online_detail_webview);
		WebSettings webSettings = webView.getSettings();  
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true); 
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBlockNetworkImage(false);
		// Exposes this object to page scripts under the name method, so they can call
		// method.submitResult(...).
		webView.addJavascriptInterface(webViewJSInterface, "method");
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setLongClickable(true);
		webView.setWebChromeClient(new WebChromeClient() {});
		
		btn_back.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("网上调查");
		okBtn.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}
	
	private void initView() {
		surveyid = getIntent().getStringExtra("surveyid");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// ONLINE_DETAIL carries the survey HTML as a String; ONLINE_SUBMIT carries a
				// Bundle with result and message keys.
				if (msg.what == OnlineSurveyBlf.ONLINE_DETAIL) {
					content = (String) msg.obj;
					showView();
				} else if (msg.what == OnlineSurveyBlf.ONLINE_SUBMIT) {
					Bundle bundle = (Bundle)msg.obj;
					String result = bundle.getString("result");
					if("success".equals(result)){
						// Recording the survey here makes the list screen's isSurveyed check open
						// the result screen next time instead of the form.
						onlineService.insertSurveyRelation(surveyid);
						Intent intent = new Intent(OnlineSurveyDetail.this,OnlineSurveyResult.class);
						intent.putExtra("surveyid", surveyid);
						startActivity(intent);
						overridePendingTransition(0, R.anim.activity_out);
						OnlineSurveyDetail.this.finish();
					}else{
						Toast.makeText(OnlineSurveyDetail.this, bundle.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}
			};
		};
		
		onlineService = new OnlineSurveyBlf(this, handler);
		onlineService.requestOnlineDetail(surveyid);

	}

	private void showView() {
		webView.clearView();
		// The HTML string is rendered directly as UTF-8, with an empty base URL.
		webView.loadDataWithBaseURL("", content, "text/html","utf-8", "");
	}

	class WebViewJSInterface { 
        public WebViewJSInterface(){
        }
         
        @JavascriptInterface
        public void submitResult(String str){
        	// The page passes JSON object members without braces, and they are appended after
        	// surveyID: surveyid 7 and str "q1":"a" give {"surveyID": "7","q1":"a"}. A null or
        	// empty string only shows a prompt.
        	if(str==null||"".equals(str)){
        		Toast.makeText(OnlineSurveyDetail.this, "请选择", Toast.LENGTH_SHORT).show();
        	}else{
        		onlineService.requestOnlineSubmit("{\"surveyID\": \""+surveyid+"\","+str+"}");
        	}
           
        }
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {
			finish();
			overridePendingTransition(0, R.anim.activity_out);

		} else if (v.getId() == R.id.top_submit_btn) {
			// Runs the page's own getinputvalues function; answers arrive later through
			// submitResult, not from this call.
			webView.loadUrl("javascript:getinputvalues()");
			
		}

	}
}
