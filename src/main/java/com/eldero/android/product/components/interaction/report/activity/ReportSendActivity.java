/*
 * Lets a signed-in user compose a report with text, a category, an optional contact field, a
 * public/private choice and media attachments, then submits it in the background. onCreate binds
 * views, wires listeners and a result Handler, and reads the category list and any preset
 * attachments from the launching Intent, in that order. Picker and camera results arrive in
 * onActivityResult and are appended to fileList, while the attach buttons are enabled or disabled
 * so images and audio never share a submission with video. Submit hands everything to ReportBif,
 * whose outcome comes back as a Message to the Handler, which dismisses the progress dialog and
 * either stays or finishes.
 */
package com.eldero.android.product.components.interaction.report.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.report.fragment.ReportListFragment;
import com.eldero.android.product.components.interaction.report.model.ReportBif;
import com.eldero.android.product.components.interaction.report.model.ReportSortsEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportSendActivity extends Activity implements View.OnClickListener {
	// view
	private TextView text_num;
	private EditText revelationText;
	private Button backBtn;
	private Button submit;
	private ImageView video;
	private ImageView img;
	private ImageView yinpin;
	// 存储用户选择的排序的Entity
	private ArrayList<ReportSortsEntity> sortList = new ArrayList<ReportSortsEntity>();
	// 单选按钮布局控件对象
	private RadioGroup radioGroup;
	/**
	 * Static, so other classes can read the last chosen category; set from the first category in
	 * prepareParams and then from the checked radio button's view id.
	 */
	public static int sortId;
	public static String revelationName;
	/**
	 * Created in initView and passed to ReportBif, so upload results are delivered here on the
	 * main thread.
	 */
	private Handler handler;
	private LinearLayout upfile;
	private ImageView up_img;
	private ImageView up_video;
	private ImageView up_audio;

	private ProgressDialog progressdialog;
	private File file;
	private File audio;
	/**
	 * Array snapshot of fileList handed to the upload task; it is only built when the user
	 * submits.
	 */
	private File[] filed;
	/**
	 * Ordered attachment list; both the remove-by-position and clear operations in the long-click
	 * listeners depend on what is in it and where.
	 */
	private ArrayList<File> fileList = new ArrayList<File>();
	private String lgname;
	/**
	 * Static flag reset to false when the screen opens and set true by the two Handler codes that
	 * finish the screen.
	 */
	public static boolean reveisback = false;
	// 处理上传的对象
	private ReportBif revelationService;
	private CheckBox cb;
	private String classid;
	private TextView top_title;
	private TextView pic_open_system;
	private TextView pic_open_location;
	private TextView video_open_system;
	private TextView video_open_location;
	private TextView audio_open_system;
	private RelativeLayout audio_popview;
	private RelativeLayout pic_popview;
	private RelativeLayout video_popview;
	/**
	 * Sent as-is to the upload task: "1" by default, "0" while the checkbox is ticked.
	 */
	private String ispublic = "1";
	private RelativeLayout top_rl;
	private Button top_setting_btn;
	private Bitmap bitmap;
	private UserInfoEntity uesrentity;
	private UserBlf userBlf;
	private EditText lxfs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden when the screen first opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Publishes this Activity through the static context field of BaseActivity for code that
		// reads it.
		BaseActivity.context = this;
		setContentView(R.layout.report_send);
		findViewById();
		initView();
		prepareParams();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picker and camera screens return through onResume, so any attachment popup left open is
		// closed here.
		audio_popview.setVisibility(View.GONE);
		pic_popview.setVisibility(View.GONE);
		video_popview.setVisibility(View.GONE);
	}

	public void findViewById() {
		text_num = (TextView) findViewById(R.id.text_num);
		revelationText = (EditText) findViewById(R.id.revelation_text);
		revelationText.setSingleLine(false);
		revelationText.setHorizontallyScrolling(false);
		top_rl = (RelativeLayout) findViewById(R.id.ask_rl);
		backBtn = (Button) top_rl.findViewById(R.id.top_back_btn);
		backBtn.setBackgroundResource(R.drawable.top_arrow_backbtn_selector);
		submit = (Button) top_rl.findViewById(R.id.top_submit_btn);
		submit.setVisibility(View.VISIBLE);

		video = (ImageView) findViewById(R.id.video);
		img = (ImageView) findViewById(R.id.img);
		yinpin = (ImageView) findViewById(R.id.audio);

		upfile = (LinearLayout) findViewById(R.id.upfile);

		up_img = (ImageView) findViewById(R.id.revelation_up_img);
		up_video = (ImageView) findViewById(R.id.revelation_up_video);
		up_audio = (ImageView) findViewById(R.id.revelation_up_audio);

		audio_popview = (RelativeLayout) findViewById(R.id.audio_popview);
		pic_popview = (RelativeLayout) findViewById(R.id.pic_popview);
		video_popview = (RelativeLayout) findViewById(R.id.video_popview);

		radioGroup = (RadioGroup) findViewById(R.id.rg_tab);

		pic_open_system = (TextView) findViewById(R.id.pic_open_system);
		pic_open_location = (TextView) findViewById(R.id.pic_open_location);
		video_open_system = (TextView) findViewById(R.id.video_open_system);
		video_open_location = (TextView) findViewById(R.id.video_open_location);
		audio_open_system = (TextView) findViewById(R.id.audio_open_system);
		cb = (CheckBox) findViewById(R.id.cb);
		top_title = (TextView) top_rl.findViewById(R.id.top_title_txt);
		lxfs = (EditText) findViewById(R.id.fact_revelation_deit);

		top_title.setText("我要问");
		top_setting_btn = (Button) top_rl.findViewById(R.id.top_setting_btn);
		top_setting_btn.setVisibility(View.GONE);
		userBlf = new UserBlf(this, null);
		// lgname stays null when getUserInfo returns null, and that null is what gets passed to
		// the upload task.
		uesrentity = userBlf.getUserInfo();
		if (uesrentity != null) {
			lgname = uesrentity.getUserId();
		}
	}

	@SuppressLint("HandlerLeak")
	public void initView() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String mesg = (String) msg.obj;
				// Codes 456 and 222 both show the message and finish the screen; 222 also clears
				// the attachments. Code 111 only shows the message, so the user can retry. Any
				// other code shows the bad_net string.
				if (msg.what == 456) {
					ReportListFragment.isneedrefesh = true;
					// The dialog is created in the submit branch of onClick, so these messages are
					// only expected after a submit has run.
					progressdialog.dismiss();
					Toast.makeText(ReportSendActivity.this, mesg, Toast.LENGTH_SHORT).show();
					revelationText.setText("");
					reveisback = true;
					new OtherUtil().closeSoftInput(ReportSendActivity.this);
					finish();
				} else if (msg.what == 222) {
					progressdialog.dismiss();
					Toast.makeText(ReportSendActivity.this, mesg, Toast.LENGTH_SHORT).show();
					reveisback = true;
					revelationText.setText("");
					finish();
					fileList.clear();
					upfile.setVisibility(View.GONE);
				} else if (msg.what == 111) {
					progressdialog.dismiss();
					Toast.makeText(ReportSendActivity.this, mesg, Toast.LENGTH_SHORT).show();
				} else {
					progressdialog.dismiss();
					Toast.makeText(ReportSendActivity.this, getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				}

			}
		};
		// 上传信息
		revelationService = new ReportBif(this, handler);
		// One shared click handler for every button; onClick tells them apart by view id.
		backBtn.setOnClickListener(this);
		submit.setOnClickListener(this);
		up_img.setOnClickListener(this);
		up_video.setOnClickListener(this);
		up_audio.setOnClickListener(this);

		pic_open_system.setOnClickListener(this);
		pic_open_location.setOnClickListener(this);
		video_open_system.setOnClickListener(this);
		video_open_location.setOnClickListener(this);
		audio_open_system.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ispublic = "0";
				} else {
					ispublic = "1";
				}

			}
		});
		// The audio file is removed by itself, wherever it sits in the list.
		yinpin.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				// Re-enabling the video button lifts the lock that an audio pick set.
				yinpin.setVisibility(View.GONE);
				fileList.remove(audio);
				if (fileList.size() == 0) {
					upfile.setVisibility(View.GONE);
				}
				up_video.setClickable(true);
				return false;
			}
		});
		video.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				video.setVisibility(View.GONE);
				// With one entry or none, position 0 is removed and the attachment strip hidden;
				// otherwise position 1 is removed.
				if (fileList.size() <= 1) {
					upfile.setVisibility(View.GONE);
					fileList.remove(0);
				} else {
					fileList.remove(1);
				}
				// Video is exclusive, so removing it unlocks both the image and audio buttons.
				up_audio.setClickable(true);
				up_img.setClickable(true);
				return false;
			}
		});

		img.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				// Clears the whole list, not just the image; with image, audio and video exclusive
				// this leaves nothing attached.
				upfile.setVisibility(View.GONE);
				img.setVisibility(View.GONE);
				fileList.clear();
				up_video.setClickable(true);
				return false;
			}
		});
		// The three callbacks work together to reject disallowed input such as emoji.
		// beforeTextChanged saves the text, onTextChanged flags an insert that fails the pattern,
		// and afterTextChanged puts the saved text back.
		revelationText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				// setText(tmp) re-enters this watcher. In that nested pass beforeTextChanged skips
				// the save, onTextChanged clears the flag, and the nested afterTextChanged updates
				// the counter, so the rollback does not loop.
				if (resetText) {
					revelationText.setText(tmp);
					revelationText.setSelection(tmp.length());
					revelationText.invalidate();
					MyToast.getInstance().showToast("不支持表情输入", ReportSendActivity.this);
				} else {
					int num = s.length();
					// Counter shows the remaining characters out of 250. For example, 40
					// characters gives 250 - 40 = 210. Past 250 the label keeps its last value.
					if (num <= 250) {
						num = 250 - num;
						text_num.setText("还可以输入" + String.valueOf(num) + "字");
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// The snapshot is only taken for real user edits, so the rollback target is never
				// the rejected text.
				if (!resetText) {
					// 获取光标位置
					cursorPos = revelationText.getSelectionEnd();
					tmp = s.toString();
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if (!resetText) {
					// Only inserts of two or more characters are checked. A single typed character
					// is never matched against the pattern.
					if (count >= 2) {
						// 新输入的内容
						CharSequence input = s.subSequence(start, start + count);
						Matcher emojiMatcher = pattern.matcher(input.toString());
						if (!emojiMatcher.matches()) {
							resetText = true;
						}
					}
				} else {
					resetText = false;
				}
			}
		});
	}

	/**
	 * 初始化单选按钮布局控件对象
	 * 
	 * @param sortList
	 *            排序信息集合
	 */
	private void initRadioGroup(ArrayList<ReportSortsEntity> sortList) {
		// ReportBif fills the group with one button per category; this method only adds the
		// listener that records the choice.
		revelationService.initRadioGroup(radioGroup, this, sortList);
		// RadioGroup的事件监听器，记录选中按钮的id和文字
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
				// The stored id is the RadioButton's view id, and submit sends it as classid.
				sortId = radioButton.getId();
				revelationName = String.valueOf(radioButton.getText());
			}
		});
	}

	/**
	 * 从上个Activity跳转过来传入的参数进行处理
	 */
	public void prepareParams() {
		reveisback = false;
		// Assumes the launching Intent carries this bundle with a "sortList" entry; "fileList" is
		// optional.
		Bundle tragetBundle = getIntent().getBundleExtra("tragetBundle");
		sortList = (ArrayList<ReportSortsEntity>) tragetBundle.getSerializable("sortList");
		ArrayList<File> list = (ArrayList<File>) tragetBundle.getSerializable("fileList");

		if (list != null) {
			// Preset attachments replace, rather than add to, whatever the list held.
			fileList.clear();
			fileList.addAll(list);
		}
		if (sortList.size() > 0) {
			// A null or empty classid leaves sortId at its previous static value, while the name
			// is still taken from the first category.
			if (sortList.get(0).getClassid() != null && !"".equals(sortList.get(0).getClassid())) {
				sortId = Integer.parseInt(sortList.get(0).getClassid());
			}
			revelationName = sortList.get(0).getClassname();
			if (ReportSendActivity.this != null) {
				initRadioGroup(sortList);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each of the three attach buttons toggles its own popup and hides the other two, so at
		// most one popup is open at a time.
		if (v.getId() == R.id.revelation_up_img) {
			if (pic_popview.isShown()) {
				pic_popview.setVisibility(View.GONE);
			} else {
				pic_popview.setVisibility(View.VISIBLE);
			}
			audio_popview.setVisibility(View.GONE);
			video_popview.setVisibility(View.GONE);
		} else if (v.getId() == R.id.revelation_up_video) {
			if (video_popview.isShown()) {
				video_popview.setVisibility(View.GONE);
			} else {
				video_popview.setVisibility(View.VISIBLE);
			}
			audio_popview.setVisibility(View.GONE);
			pic_popview.setVisibility(View.GONE);
		} else if (v.getId() == R.id.revelation_up_audio) {
			if (audio_popview.isShown()) {
				audio_popview.setVisibility(View.GONE);
			} else {
				audio_popview.setVisibility(View.VISIBLE);
			}
			pic_popview.setVisibility(View.GONE);
			video_popview.setVisibility(View.GONE);
		} else if (v.getId() == R.id.audio_open_system) {
			Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
			intent1.setType("audio/amr");
			startActivityForResult(intent1, TAKE_AUDIO_CODE);

		} else if (v.getId() == R.id.pic_open_system) {
			// 拍照
			Intent takephoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(takephoto, CAPTURE_CODE);
		} else if (v.getId() == R.id.pic_open_location) {
			Intent album = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(album, IMAGE_CODE);
		} else if (v.getId() == R.id.video_open_system) {
			Intent takevideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			// 限制拍摄的视频的质量
			takevideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			// 限制拍摄视频大小
			takevideo.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 768000);
			// 限制拍摄视频时长
			takevideo.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45000);
			startActivityForResult(takevideo, TAKE_VIDEO_CODE);

		} else if (v.getId() == R.id.video_open_location) {
			Intent taketv = new Intent(Intent.ACTION_GET_CONTENT);
			taketv.setType("video/*");
			// Wrapped in a chooser so the user picks which app supplies the video.
			Intent wrapperIntent = Intent.createChooser(taketv, null);
			startActivityForResult(wrapperIntent, VIDEO_CODE);

		} else if (v.getId() == R.id.top_back_btn) { // 返回
			new OtherUtil().closeSoftInput(this);
			finish();
		} else if (v.getId() == R.id.top_submit_btn) { // 发送上传信息
			// Ignores a repeated tap in quick succession so one report is not submitted twice.
			if (OtherUtil.isFastDoubleClick()) {
				return;
			}
			String content = revelationText.getText().toString();
			String phonenum = lxfs.getText().toString();
			if (content == null || "".equals(content)) {
				Toast.makeText(this, "没有任何报料内容", Toast.LENGTH_SHORT).show();
			} else if ("".equals(phonenum) || phonenum.length() <= 30) {

				progressdialog = new ProgressDialog(this);
				progressdialog.setMessage("正在上传");
				progressdialog.show();
				// sortId is turned into text here. If no category was ever set, the static int's
				// default of 0 is sent.
				classid = String.valueOf(sortId);
				// The array is rebuilt from the attachments at each submit.
				filed = fileList.toArray(new File[fileList.size()]);
				// The task is an inner class of the ReportBif instance, which reports back through
				// the handler given to that instance.
				revelationService.new SubmitRevelation(lgname, content, filed, classid, ispublic, phonenum)
						.execute();
			} else {
				Toast.makeText(this, "联系方式过长请重新输入", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private String tmp;
	private int cursorPos;
	private boolean resetText;
	/**
	 * Input passes if it is two or more letters, digits, CJK chars, spaces or punctuation, or if it
	 * matches one of the mail/URL-like alternatives. Anything else, such as emoji, fails.
	 */
	private final String reg = "^([a-z]|[A-Z]|[0-9]|[\\u2E80-\\u9FFF]|[\\x20-\\x7E\\s\\p{P}]){2,}"
			+ "|@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?"
			+ "|[wap.]{4}|[www.]{4}|[blog.]{5}|[bbs.]{4}" + "|[.com]{4}|[.cn]{3}|[.net]{4}|[.org]{4}" + "|[http://]{7}"
			+ "|[ftp://]{6}" + "$"; // 定义正则表达式
	private Pattern pattern = Pattern.compile(reg);

	// startActivityForResult 的请求码
	public int IMAGE_CODE = 0;
	public int CAPTURE_CODE = 1;
	public int VIDEO_CODE = 2;
	public int TAKE_VIDEO_CODE = 3;
	public int AUDIO_CODE = 4;
	public int TAKE_AUDIO_CODE = 5;

	@SuppressLint("SdCardPath") @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored. Any exception raised inside the branches is
		// caught and printed, so a bad result never crashes the screen.
		if (resultCode == RESULT_OK) {
			try {
				if (requestCode == IMAGE_CODE) {
					// 外部文件
					Uri originalUri = data.getData(); // 获得图片的uri
					if (originalUri != null) {
						upfile.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						file = FileUtil.changeTheUri2File(ReportSendActivity.this, originalUri);
						fileList.add(file);

						// Decoding options are derived from the file path and used to build the
						// preview bitmap.
						BitmapFactory.Options options = OtherUtil.getBitmapBounds(file.getPath());
						bitmap = BitmapFactory.decodeFile(file.getPath(), options);
						img.setImageBitmap(bitmap);

						// An image attachment locks out video until the image is removed.
						up_video.setClickable(false);
					}
				} else if (requestCode == CAPTURE_CODE && resultCode == RESULT_OK) {

					// bundle即是返回拍摄的小图
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						upfile.setVisibility(View.VISIBLE);
						img.setVisibility(View.VISIBLE);
						// Without an output Uri, the camera returns only a small thumbnail in the
						// "data" extra; that bitmap is what gets saved and uploaded.
						bitmap = (Bitmap) bundle.get("data");
						img.setImageBitmap(bitmap);

						FileOutputStream outStream = null;
						file = new File("/mnt/sdcard/Camera/");
						if (!file.exists()) {
							file.mkdirs();
						}
						// Every capture writes to the same fixed file name, so each new photo
						// overwrites the previous one on disk.
						String fileName = "/mnt/sdcard/Camera/" + "pic.jpg";
						try {
							outStream = new FileOutputStream(fileName);
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							MyToast.getInstance().showToast("照片保存失败", ReportSendActivity.this);
						} finally {
							try {
								if (outStream != null) {
									outStream.flush();
									outStream.close();
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// The file is only attached if the output stream opened; after a
						// FileNotFoundException outStream is still null, so nothing is added.
						if (outStream != null) {
							fileList.add(new File(fileName));
							up_video.setClickable(false);
						}
					}
				} else if (requestCode == VIDEO_CODE && resultCode == RESULT_OK) {
					// 选取视频上传
					Uri originalUri = data.getData();
					if (originalUri != null) {
						upfile.setVisibility(View.VISIBLE);
						video.setVisibility(View.VISIBLE);
						file = FileUtil.changeTheUri2File(ReportSendActivity.this, originalUri);
						fileList.add(file);
						// Video excludes both images and audio, so both of those buttons are
						// locked.
						up_img.setClickable(false);
						up_audio.setClickable(false);
					}
				} else if (requestCode == TAKE_VIDEO_CODE && resultCode == RESULT_OK) {
					// 录制视频并上传
					upfile.setVisibility(View.VISIBLE);
					video.setVisibility(View.VISIBLE);
					Uri originalUri = data.getData();
					file = FileUtil.changeTheUri2File(ReportSendActivity.this, originalUri);
					fileList.add(file);
					up_img.setClickable(false);
					up_audio.setClickable(false);
				} else if (requestCode == TAKE_AUDIO_CODE && resultCode == RESULT_OK) {

					Uri originalUri = data.getData();
					// The string form of the Uri is needed for the scheme and path test below.
					String url = originalUri.toString();  
					
					System.out.println("-----url------>"+url);
					upfile.setVisibility(View.VISIBLE);
					yinpin.setVisibility(View.VISIBLE);
					// For file uris under "sound_recorder", the part after it is url-decoded and
					// placed under a fixed recorder folder. Other uris go through FileUtil.
					if (url.startsWith("file") && url.contains("sound_recorder")) {
						String[] u = url.split("sound_recorder");
						u[1] = Uri.decode(u[1]);
						file = new File("/mnt/sdcard/MIUI/sound_recorder" + u[1]);
					} else {
						file = FileUtil.changeTheUri2File(ReportSendActivity.this, originalUri);
					}
					// Keeps a reference to the audio file so the long-click listener can remove it
					// by identity.
					audio = file;
					// A null result from the conversion is not attached, but the audio preview
					// stays visible and video stays locked.
					if(file!=null){
						fileList.add(file);}
					up_video.setClickable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
