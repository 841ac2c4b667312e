/*
 * Collects a suggestion's title, name, email and content for the solicitation whose id arrives in
 * the "solicitationId" intent extra, and submits it through SuggestionBlf. onCreate binds the
 * views and wires the back and submit buttons, then initView reads the id and builds the Handler.
 * The submit button runs commitIdea, which checks the fields and calls the service only when every
 * check passes; the service's answer comes back to that Handler and is shown as a toast. The back
 * button hides the keyboard and closes the screen with the exit animation.
 */
package com.eldero.android.product.components.interaction.suggestion.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak") 
public class SuggestionCommitActivity extends BaseActivity implements View.OnClickListener{
	private TextView titleTxt; 
    private Button back_btn,commit_btn;
    public Button settingBtn;
	private SuggestionBlf ideaLevyService;
	private EditText commit_title,commit_name,commit_email,commit_content;
	private String solicitationID;
	/**
	 * Created in initView before any click can arrive; commitIdea passes it to SuggestionBlf, so
	 * the commit result is delivered here on the thread that ran onCreate.
	 */
	private Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion_commit);
		findViewById();
		initView();
	}

	private void findViewById() {
		back_btn = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		commit_btn = (Button) findViewById(R.id.top_submit_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		commit_title = (EditText)findViewById(R.id.commit_title);
		commit_name = (EditText)findViewById(R.id.commit_name);
		commit_email = (EditText)findViewById(R.id.commit_email);
		commit_content = (EditText)findViewById(R.id.commit_content);
		
		//top
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		titleTxt.setText("提交意见");
		commit_btn.setVisibility(View.VISIBLE);
		back_btn.setOnClickListener(this);
		commit_btn.setOnClickListener(this);
	}
	
	private void initView() {
		solicitationID = getIntent().getStringExtra("solicitationId");
		handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the COMMIT_IDEA message is handled, and its obj must be a String, which is
                // shown as the toast text without change.
                if (msg.what == SuggestionBlf.COMMIT_IDEA) {
                	// 提交结果消息
                	String parserResult = (String) msg.obj;
                	Toast.makeText(SuggestionCommitActivity.this, parserResult, Toast.LENGTH_SHORT).show();
                }
            }
        };
	}
	
	private void commitIdea() {
      // A new service is built on every submit tap, even when validation then fails and no request
      // is sent.
      ideaLevyService = new SuggestionBlf(SuggestionCommitActivity.this, handler);
      String title = String.valueOf(commit_title.getText());
      String name = String.valueOf(commit_name.getText());
      String email = String.valueOf(commit_email.getText());
      String content = String.valueOf(commit_content.getText());
      // Checks run in the order title, email, email format, name, content, and only the first
      // failure is shown; an empty title together with a bad email reports only the missing title.
      if (TextUtils.isEmpty(title)) {
      	Toast.makeText(SuggestionCommitActivity.this, "请输入标题", Toast.LENGTH_SHORT).show();
      }else if (TextUtils.isEmpty(email)) {
      	Toast.makeText(SuggestionCommitActivity.this, "请输入邮箱", Toast.LENGTH_SHORT).show();
      }else if(!isEmail(email)){
      	Toast.makeText(SuggestionCommitActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
      }else if (TextUtils.isEmpty(name)) {
      	Toast.makeText(SuggestionCommitActivity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
      }else if (TextUtils.isEmpty(content)) {
      	Toast.makeText(SuggestionCommitActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
      }else {
      	ideaLevyService.commitIdea(solicitationID,title,name,email,content);
      }
  }
	
	public boolean isEmail(String strEmail) {  
	     String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,}|[0-9]{1,3})(\\]?)$";  
	     Pattern p = Pattern.compile(strPattern);  
	     Matcher m = p.matcher(strEmail);  
	     // matches() requires the whole input to fit the pattern, so trailing text such as a space
	     // makes it fail.
	     return m.matches();  
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {
			new OtherUtil().closeSoftInput(this);
			SuggestionCommitActivity.this.finish();
			// Passes 0 for the incoming animation and activity_out for the leaving one, pairing
			// with the activity_in used when screens are opened.
			SuggestionCommitActivity.this.overridePendingTransition(0, R.anim.activity_out);
		}else if (v.getId() == R.id.top_submit_btn) {
			commitIdea();
        }
	}
}
