/*
 * Shows a pull-to-refresh, load-more list of comments for the item named by the launching intent's
 * extras, and lets the user post a comment from a bottom dialog. Each request goes through
 * requestData into CommentBlf, which answers on the shared handler. A list reply replaces or
 * extends arrayList according to the refresh/more flags. A posting reply can start a fresh
 * first-page load. Touches on the list also feed a gesture detector, and a rightward horizontal
 * fling closes the screen.
 */
package com.eldero.android.product.components.interaction.comment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.comment.adapter.CommentListAdapter;
import com.eldero.android.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.product.components.interaction.comment.model.CommentListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 
* @ClassName: CommentListActivity
* @Description: 评论列表界面
*/
@SuppressLint("HandlerLeak")
public class CommentListActivity extends Activity implements View.OnClickListener, View.OnTouchListener, GestureDetector.OnGestureListener {
	private LinearLayout comment_nodata;
	private LinearLayout writeLinear;
	private Button back_btn;
	public Button settingBtn;
	private TextView titleTxt;

	/**
	 * refreshArrayList holds only the latest page from the handler; arrayList is the adapter's
	 * backing list, so it is cleared and filled in place and never reassigned.
	 */
	private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();
	private ArrayList<CommentListEntity> arrayList = new ArrayList<CommentListEntity>();
	private SingleLayoutListView listView;
	private CommentListAdapter adapter;
	private AlertDialog dlg;
	private UserBlf userBlf;
	private CommentBlf commentService;
	private Handler handler;
	/**
	 * Request parameters: the three ids come from intent extras, and commentid is the paging
	 * cursor that requestData rewrites.
	 */
	private String titleid = "";
	private String resourceid = "";
	private String ctype = "";
	private String commentid = "";
	/**
	 * Exactly one of refresh/more is set before each requestData call, and showView reads the same
	 * flag to choose between replacing and appending.
	 */
	private boolean refresh = true;
	private boolean more = false;
	private int type = 0;
	private ProgressBar comment_progressbar;
	private GestureDetector mGestureDetector;
	private int FLING_MIN_XDISTANCE;
	private int FLING_MIN_YDISTANCE;
	private UserInfoEntity uesrentity;
	private String lgname = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.comment_infolist);
		findViewById();
		initView();
	}

	/**
	 * Scales fling thresholds from a 720x1280 reference; a 1080x1920 screen gives 80*1080/720 =
	 * 120 px horizontally and 150*1920/1280 = 225 px vertically, multiplying first so integer
	 * division keeps precision.
	 */
	private void computeXYSize() {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		FLING_MIN_XDISTANCE = 80 * w / 720;
		FLING_MIN_YDISTANCE = 150 * h / 1280;
	}

	/**
	 * Must run after setContentView; thresholds are computed first so they exist before touches
	 * reach onFling.
	 */
	private void findViewById() {
		computeXYSize();
		listView = (SingleLayoutListView) findViewById(R.id.comment_list);
		back_btn = (Button) findViewById(R.id.top_back_btn);
		settingBtn = (Button) findViewById(R.id.top_setting_btn);
		titleTxt = (TextView) findViewById(R.id.top_title_txt);
		writeLinear = (LinearLayout) findViewById(R.id.comment_write_linear);
		comment_nodata = (LinearLayout) findViewById(R.id.comment_nodata);
		comment_progressbar = (ProgressBar) findViewById(R.id.comment_progressbar);

		titleTxt.setText(R.string.comment_title);
		back_btn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		settingBtn.setVisibility(View.GONE);
		listView.setCanLoadMore(true);// 是否可以加载更多
		listView.setAutoLoadMore(true);// 滑动到最后一个item时,是否自动加载更多
		listView.setCanRefresh(true);// 是否可以刷新
		listView.setMoveToFirstItemAfterRefresh(false);// 完成刷亲后是否滑动到ListView第0个位置
		listView.setDoRefreshOnUIChanged(false);// 当界面重新onResume时,是否自动刷新
		// List touches go to onTouch, which forwards them to mGestureDetector.
		listView.setOnTouchListener(this);
		listView.setOnRefreshListener(onRefreshListener);
		listView.setOnLoadListener(onLoadMoreListener);
		back_btn.setOnClickListener(this);
		writeLinear.setOnClickListener(this);
	}

	// onRefreshListener为下拉刷新监听,onLoadListener为加载更多监听.
	public SingleLayoutListView.OnRefreshListener onRefreshListener = new SingleLayoutListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			refresh = true;
			more = false;
			requestData();
		}
	};
	public SingleLayoutListView.OnLoadMoreListener onLoadMoreListener = new SingleLayoutListView.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			more = true;
			refresh = false;
			requestData();
		}
	};

	/**
	 * prepareParams must run before the first requestData so the ids are loaded, and handler must
	 * exist before CommentBlf, which receives it.
	 */
	private void initView() {
		prepareParams();
		mGestureDetector = new GestureDetector(this, this);
		mGestureDetector.setIsLongpressEnabled(true);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every reply, success or error, hides the progress bar and ends both refresh and
				// load-more indicators so no spinner stays up.
				comment_progressbar.setVisibility(View.GONE);
				listView.onRefreshComplete();
				listView.onLoadMoreComplete();
				if (msg.what == CommentBlf.COMMENT_LIST) {
					listView.setLoadFailed(false);
					refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
					showView();
				} else if (msg.what == CommentBlf.COMMENT) {
					if (dlg != null) {
						dlg.dismiss();
					}
					// For a posting reply obj is a Boolean; true reloads the first page so the new
					// comment appears.
					boolean isRefresh = (Boolean) msg.obj;
					if (isRefresh) {
						refresh = true;
						more = false;
						requestData();
					}
				} else {// 错误处理
					// On error, already loaded comments stay shown; the no-data view appears only
					// when nothing is loaded.
					if (more) {
						listView.setLoadFailed(false);
					}
					if (arrayList.size() > 0) {
						comment_nodata.setVisibility(View.GONE);
					} else {
						comment_nodata.setVisibility(View.VISIBLE);
					}
				}
			}
		};
		adapter = new CommentListAdapter(this, arrayList);
		listView.setAdapter(adapter);
		commentService = new CommentBlf(CommentListActivity.this, handler);
		comment_progressbar.setVisibility(View.VISIBLE);
		requestData();
	}

	/**
	 * getStringExtra returns null for an absent extra, so a missing id replaces its "" default
	 * with null; lgname stays "" without user info.
	 */
	public void prepareParams() {
		Intent intent = getIntent();
		if (intent != null) {
			titleid = intent.getStringExtra("titleid");
			resourceid = intent.getStringExtra("resourceid");
			ctype = intent.getStringExtra("ctype");
		}
		userBlf = new UserBlf(CommentListActivity.this, null);
		uesrentity = userBlf.getUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
	}

	/**
	 * Refresh asks for type 0 from cursor "0"; load-more asks for type 1 after the last shown
	 * comment, e.g. a last id of 57 sends commentid 57. With an empty list, load-more reuses the
	 * previous commentid.
	 */
	private void requestData() {
		if (refresh) {
			type = 0;
			commentid = "0";
		} else if (more) {
			if (arrayList != null && arrayList.size() > 0) {
				commentid = arrayList.get(arrayList.size() - 1).getCommentId();
			}
			type = 1;
		}
		commentService.requestCommentList(titleid, resourceid, commentid, ctype, type);
	}

	/**
	 * Refresh discards old rows before adding the new page; load-more appends, and the no-data
	 * view follows the merged size.
	 */
	private void showView() {
		if (refresh) {
			arrayList.clear();
		}
		arrayList.addAll(refreshArrayList);
		if (arrayList.size() > 0) {
			comment_nodata.setVisibility(View.GONE);
		} else {
			comment_nodata.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back_btn) {// 返回按钮
			finish();
			overridePendingTransition(0, R.anim.activity_out);
		} else if (v.getId() == R.id.comment_write_linear) {
			showDialog();
		}
	}

	private void showDialog() {
		dlg = new AlertDialog.Builder(this).create();
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		dlg.show();
		window.setContentView(R.layout.comment_dialog);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.GeneralDialogAnimation);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's EditText take the soft keyboard, which
		// toggleSoftInput then opens.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		WindowManager manager = this.getWindowManager();
		Display display = manager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Stretches the dialog to the full display width.
		lp.width = display.getWidth();
		window.setAttributes(lp);
		ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
		ImageView send = (ImageView) window.findViewById(R.id.submit);
		final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
		final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps so one tap sends one comment; the handler dismisses
				// dlg when the posting reply arrives.
				if (!OtherUtil.isFastDoubleClick()) {
					String content = contentEdit.getText().toString();
					// Empty text and whitespace-only text get different toasts; only trimmed,
					// non-empty text is sent.
					if (content == null || "".equals(content)) {
						MyToast.getInstance().showToast(getString(R.string.comment_toast_one), CommentListActivity.this);
						return;
					} else {
						content = content.trim();
						if ("".equals(content)) {
							MyToast.getInstance().showToast(getString(R.string.comment_toast_two), CommentListActivity.this);
							return;
						} else {
							commentService.requestComment(titleid, resourceid, content, "", lgname, ctype);
						}
					}
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// The watcher saves text and cursor before each edit, checks inserted text against
		// pattern, and restores the saved text when it fails.
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// While resetText is true the snapshot is not taken, so the restoring setText
				// cannot overwrite tmp with the rejected text.
				if (!resetText) {
					cursorPos = contentEdit.getSelectionEnd();
					tmp = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!resetText) {
					// Inserts of two or more characters are checked: the text from the old cursor
					// to the end must fully match pattern, otherwise the edit is flagged for undo.
					if (count >= 2) {// 表情符号的字符长度最小为2
						CharSequence num = s.subSequence(cursorPos, s.length());
						Matcher matcher = pattern.matcher(num.toString());
						if (!matcher.matches()) {
							resetText = true;
						}
					}

				} else {
					// Reached during the restoring setText: clearing the flag here makes that
					// nested afterTextChanged update the counter instead of restoring again.
					resetText = false;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (resetText) {
					// setText re-enters the watcher (before skipped, onTextChanged clears
					// resetText, nested after updates the counter); then the cursor moves to the
					// end and a toast explains the rejection.
					contentEdit.setText(tmp);
					contentEdit.setSelection(tmp.length());
					contentEdit.invalidate();
					MyToast.getInstance().showToast(getString(R.string.comment_nosupport_emoji), CommentListActivity.this);
				} else {
					int num = s.length();
					// Counter shows remaining characters, e.g. 100 typed shows 40; above 140 it is
					// left unchanged.
					if (num <= 140) {
						int change = 140 - num;
						change_text_num.setText(getString(R.string.comment_edittext_one) + change + getString(R.string.comment_edittext_two));
					}
				}
			}
		});
	}

	/**
	 * Watcher state: tmp and cursorPos are the pre-edit snapshot, resetText marks an edit to undo.
	 */
	private String tmp;
	private boolean resetText;
	private int cursorPos;
	/**
	 * Pattern that inserted text must fully match; matches() requires the whole checked substring
	 * to fit.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\u2e80-\u9fff]){2,}|(……)|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}|[http://]{7}|[ftp://]{6}$";
	private Pattern pattern = Pattern.compile(reg);

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A leftward swipe is ignored; a rightward swipe longer than the X threshold with |velocityX|
	 * above 5 and vertical drift within the Y threshold closes the activity.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - e2.getX() > FLING_MIN_XDISTANCE) {

		} else if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE) {
			// 横向的距离变化大则为Fling
			if (Math.abs(velocityX) > 5.0 && !(Math.abs(e2.getY() - e1.getY()) > FLING_MIN_YDISTANCE)) {
				finish();
				overridePendingTransition(0, R.anim.activity_out);
			}
		}
		// Returning false leaves the list's own scrolling and refresh gestures unaffected.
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

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The detector's result becomes the touch listener's return value; since onDown and
		// onFling return false, the list still gets its touch events.
		return mGestureDetector.onTouchEvent(event);
	}
}
