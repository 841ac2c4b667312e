/*
 * Lets the user look up a case by acceptance number and query code, with a list of saved number
 * and code pairs below the form. Pressing the query button stores both inputs in num1 and num2,
 * shows a blocking progress dialog and calls searchFile on the LeaderMailBlf. The reply comes back
 * through the handler, which closes the dialog. For a message with arg1 444 and non-empty content
 * other than "error", it opens LeaderMailContent with the content and both codes. The saved list
 * comes from getFileCodeList: tapping a row fills both fields, and a confirmed long press deletes
 * that record and reloads the list.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.interaction.leaderMail.adapter.LeaderMailFileCodeAdapter;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailSubmitEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 办件查询 Activity
 * 
 */
public class LeaderMailChaxun extends BaseActivity {
	private Button back;
	private EditText et_searchnum1;
	private EditText et_searchnum2;
	private Button chongzhi;
	private Button chaxun;
	private ListView chaxunlist;
	private ArrayList<LeaderMailSubmitEntity> searchlist;
	private String num1;
	private String num2;
	private ProgressDialog progressDialog;
	private Handler handler;
	private LeaderMailBlf huDongPlatformService;
	private LeaderMailFileCodeAdapter codeAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.leadermail_chaxun);
		findViewById();
		// prepareparm must run before getlist, because getlist reads from huDongPlatformService,
		// which prepareparm creates. initView runs last because its listeners use the views and
		// service set up earlier.
		prepareparm();
		getlist();
		initView();
	}

	

	private void findViewById(){
		back=(Button) findViewById(R.id.top_back_btn);
		chongzhi=(Button)findViewById(R.id.chongzhi);
		chaxun=(Button)findViewById(R.id.chaxun);
		et_searchnum1=(EditText) findViewById(R.id.et_searchnum1);
		et_searchnum2=(EditText) findViewById(R.id.et_searchnum2);
		chaxunlist=(ListView) findViewById(R.id.leadermailbox_chaxunlist);
	}
	@SuppressLint("HandlerLeak")
	private void prepareparm(){
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				// Every message closes the progress dialog, whatever its arg1 is, before the
				// result is checked.
				progressDialog.dismiss();
				if(msg.arg1==444){
					String content = (String)msg.obj;
					content = content.trim();
					if(content!=null&&!"error".equals(content)&&!"".equals(content)){
						Intent contentintent = new Intent(LeaderMailChaxun.this,LeaderMailContent.class);
						contentintent.putExtra("from", "chaxun");
						contentintent.putExtra("content", content);
						// num1 and num2 hold the values read at the click that started this
						// search. They are passed on so the content screen can forward them when
						// the letter is evaluated.
						contentintent.putExtra("mailnumber", num1);
						contentintent.putExtra("querycode",num2);
						startActivity(contentintent);
						overridePendingTransition(R.anim.activity_in,0);
					}else{
						MyToast.getInstance().showToast("未查询到办件信息",
								LeaderMailChaxun.this);
						
					}
				}
				
			}
			
		};
		
		huDongPlatformService = new LeaderMailBlf( LeaderMailChaxun.this, handler);
	}
	private void initView(){
		back.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View arg0) {
				finish();
				overridePendingTransition( 0, R.anim.activity_out);
			}
		});
		
		chongzhi.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View arg0) {
				et_searchnum1.setText("");
				et_searchnum2.setText("");
			}
		});
		chaxun.setOnClickListener(new android.view.View.OnClickListener() {
			
			public void onClick(View arg0) {
				num1 = et_searchnum1.getText().toString();
				num2 = et_searchnum2.getText().toString();
				// Both fields must be non-empty; otherwise a toast asks for them and no request is
				// sent.
				if(!"".equals(num1)&&!"".equals(num2)){
					// The last two arguments make the dialog indeterminate and not cancelable, so
					// the screen stays blocked until the handler dismisses it.
					progressDialog = ProgressDialog.show(LeaderMailChaxun.this, "", "请稍候...",  
							true, false);
					huDongPlatformService.searchFile(num1, num2);
				}else{
					Toast.makeText(LeaderMailChaxun.this, "请输入受理编号和查询码！", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		chaxunlist.setOnItemClickListener(itemClickListener);
		chaxunlist.setOnItemLongClickListener(itemLongClickListener);
	}
		
		
		private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position indexes searchlist, the same list handed to the adapter in getlist, so
				// the tapped row and the entry read here match.
				et_searchnum1.setText(searchlist.get(position).getSubmitTransactno());
				et_searchnum2.setText(searchlist.get(position).getSubmitQuerycode());
				
			}
		};
		
		private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(LeaderMailChaxun.this).setTitle("提示").setMessage("是否删除该条记录？").setNegativeButton("取消",new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						return;
						}
				}).setPositiveButton("确定",new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						
						// Deletes by the row's transact number, then getlist rebuilds the list
						// with a new adapter so the removed row disappears.
						huDongPlatformService.deleteInfo(searchlist.get(position).getSubmitTransactno());
						getlist();
						
					}
				}).show();
				return false;
			}
		};


		/**
		 * Each call replaces searchlist and sets a fresh adapter, so the list view shows the
		 * latest result of getFileCodeList and the click handlers index the same list.
		 */
		private void getlist() {
			searchlist=huDongPlatformService.getFileCodeList();
			codeAdapter = new LeaderMailFileCodeAdapter(LeaderMailChaxun.this,searchlist);
			chaxunlist.setAdapter(codeAdapter);
			
		}
	}
