/*
 * Collects a letter's title, name, phone, optional email and content, lets the user attach images
 * and audio, and sends the letter either directly or through a phone-check screen. Each attachment
 * is posted on a worker thread as soon as it is chosen. The server path it returns is appended,
 * with a trailing comma, to stringBuffer, which the submit button sends as "filepath". Worker
 * threads report back through the Handler built in prapareparm, using message codes. The Handler
 * dismisses the shared progressDialog and shows a toast.
 */
package com.eldero.android.product.components.interaction.leaderMail.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.httpRequest.HttpUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailBlf;
import com.eldero.android.product.components.interaction.leaderMail.model.LeaderMailSubmitEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.android.product.view.SubmitChooseDialog;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写信页面
 *
 */
@SuppressLint("SdCardPath")
public class LeaderMailWrite extends BaseActivity {

    /**
     * Static reference set to the most recently created screen in onCreate; it is public, so any
     * class can read it.
     */
    public static LeaderMailWrite instance = null;
    /**
     * Sent as "ispublic". It starts as "1", and the two toggle buttons switch it between "1" and
     * "2".
     */
    private String ispublic = "1";
    private Button submitBtn;
    private EditText et_biaoti;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_content;
    private EditText et_mail;
    private Button gongkai_btn1;
    private Button gongkai_btn2;
    /**
     * Read from the launching Intent's "groupId" extra and sent as "groupid". It is null if the
     * extra is absent.
     */
    private String groupId;
    private TextView numTxt; // 字数
    private RelativeLayout voice_up;  //音频布局
    /**
     * Non-null while an audio attachment is shown. The long-press handlers check it together with
     * picFiles to decide whether to hide the whole attachment row.
     */
    private File audioFiles = null; //音频文件
    private ImageView audioView;
    /**
     * Grows by a newline plus the last path segment of each successful upload.
     */
    private String filenameuse = "";
    private String biaoti;
    private String name;
    private String phone;
    private String mail;
    private String content;
    private Handler handler;

    private RelativeLayout image_up;
    private ProgressDialog progressDialog;
    /**
     * Empty when no "userId" is stored in the "user" preferences. Submit then goes through the
     * phone-check screen instead of posting directly.
     */
    private String userid; // 用户id
    /**
     * Accumulates the server paths of successful uploads, each followed by a comma, for example
     * "files/a.jpg,files/b.mp3,".
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private File picFiles = null; //文件
    private ImageView pictureView;
    private LinearLayout upfileLinear;
    private String originalName;
    public Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leadermail_write);
        instance = this;
        // Views are bound first, the Handler is built second and listeners are wired last, because
        // the listeners read fields that the first two steps set.
        findViewById();
        prapareparm();
        initView();
    }

    private void findViewById() {
        // Besides binding views, this reads userid from the private "user" preferences, defaulting
        // to an empty string when unset.
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        userid = sp.getString("userId", "");
        backBtn = findViewById(R.id.top_back_btn);
        submitBtn = findViewById(R.id.top_submit_btn);
        gongkai_btn1 = findViewById(R.id.gongkai_btn1);
        gongkai_btn2 = findViewById(R.id.gongkai_btn2);
        et_biaoti = findViewById(R.id.et_biaoti);
        et_name = findViewById(R.id.et_name);
        et_mail = findViewById(R.id.et_mail);
        et_phone = findViewById(R.id.et_phone);
        et_content = findViewById(R.id.et_content);

        image_up = findViewById(R.id.image_up_rl);
        voice_up = findViewById(R.id.voice_up_rl);
        numTxt = findViewById(R.id.text_num);

        upfileLinear = findViewById(R.id.upfile_linear);
        pictureView = findViewById(R.id.picture);
        audioView = findViewById(R.id.audio);
    }

    /**
     * Reads the target groupId and builds the Handler on the main thread, so messages sent from
     * upload threads are handled there.
     */
    @SuppressLint("HandlerLeak")
    private void prapareparm() {
        groupId = getIntent().getStringExtra("groupId");
        //实现handle事件
        handler = new Handler() {
            //收到消息后的相应处理
            @Override
            public void handleMessage(Message msg) {
                //判断是否从分线程中接收很到了消息并进行处理
                if (msg.arg1 == 111) {
                    // progressDialog is created on the logged-in submit path and for each upload. A
                    // message arriving before either has run would dereference null here.
                    progressDialog.dismiss();
                    // A submit result is recognised by arg1 being 111, and it carries a
                    // LeaderMailSubmitEntity in obj. The other results are recognised by what.
                    LeaderMailSubmitEntity hudongPlatformSubmitEntity = (LeaderMailSubmitEntity) msg.obj;
                    String myResult = hudongPlatformSubmitEntity.getSubmitResult();
                    if ("fail".equals(myResult)) {
                    }
                    // A non-empty error message takes priority in the toast; otherwise the
                    // entity's submit message is shown.
                    if (hudongPlatformSubmitEntity.getErrorMsg() != null && !"".equals(hudongPlatformSubmitEntity.getErrorMsg())) {
                        Toast.makeText(LeaderMailWrite.this, hudongPlatformSubmitEntity.getErrorMsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LeaderMailWrite.this, hudongPlatformSubmitEntity.getSubmitMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else if (msg.what == 333) {
                    // 333 is sent by shangchuanxianshi after a successful upload. 444 is sent by
                    // upload when the request returns null, and by shangchuanxianshi when result
                    // is not "success".
                    progressDialog.dismiss();
                    Toast.makeText(LeaderMailWrite.this, "附件上传成功", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 444) {
                    progressDialog.dismiss();
                    Toast.makeText(LeaderMailWrite.this, "附件上传失败", Toast.LENGTH_SHORT).show();
                } else if (msg.what == BaseConfig.REQUEST_FAIL) {
                    // REQUEST_FAIL only closes the dialog, with no toast.
                    progressDialog.dismiss();
                }
            }
        };
    }

    private void initView() {
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The exit animation must be set right after finish() to apply to this transition.
                finish();
                overridePendingTransition(0, R.anim.activity_out);
            }
        });

        // Choosing an option makes its own button unclickable and the other clickable, and swaps
        // their backgrounds, so the chosen option cannot be picked again until the other one is.
        gongkai_btn1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ispublic = "1";
                gongkai_btn1.setClickable(false);
                gongkai_btn2.setClickable(true);
                gongkai_btn1.setBackgroundResource(R.drawable.leadermailbox_btn1);
                gongkai_btn2.setBackgroundResource(R.drawable.leadermailbox_btn2);
            }
        });

        gongkai_btn2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ispublic = "2";
                gongkai_btn1.setClickable(true);
                gongkai_btn2.setClickable(false);
                gongkai_btn2.setBackgroundResource(R.drawable.leadermailbox_btn1);
                gongkai_btn1.setBackgroundResource(R.drawable.leadermailbox_btn2);
            }
        });

        //点击上传图片
        image_up.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mode 1 of SubmitChooseDialog is used for images and mode 2 for audio. The
                // request codes handled in onActivityResult are constants of SubmitChooseDialog.
                SubmitChooseDialog dialog = new SubmitChooseDialog(LeaderMailWrite.this, 1);
                dialog.show();
            }
        });
        //点击录制语音
        voice_up.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitChooseDialog dialog = new SubmitChooseDialog(LeaderMailWrite.this, 2);
                dialog.show();
            }
        });


        submitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read into members at tap time and then checked in order: title, name,
                // phone present, phone format, content, and email format only when an email is
                // given. The first failure shows a toast and stops.
                biaoti = et_biaoti.getText().toString();
                name = et_name.getText().toString();
                phone = et_phone.getText().toString();
                mail = et_mail.getText().toString();
                content = et_content.getText().toString();
                if ("".equals(biaoti)) {
                    MyToast.getInstance().showToast("请输入标题", LeaderMailWrite.this);
                } else if ("".equals(name)) {
                    MyToast.getInstance().showToast("请输入姓名", LeaderMailWrite.this);
                } else if ("".equals(phone)) {
                    MyToast.getInstance().showToast("请输入手机号码", LeaderMailWrite.this);
                } else if (!"".equals(phone) && !isphonenum(phone)) {
                    MyToast.getInstance().showToast("请输入正确的手机号码", LeaderMailWrite.this);
                } else if ("".equals(content)) {
                    MyToast.getInstance().showToast("请输入内容", LeaderMailWrite.this);
                } else if (!"".equals(mail) && !isEmail(mail)) {
                    MyToast.getInstance().showToast("请输入正确的邮箱", LeaderMailWrite.this);
                } else {
                    // The bundle keys are the request parameters. filepath is the comma-terminated
                    // list of uploaded paths, and it is empty if nothing was uploaded.
                    Bundle bundle = new Bundle();
                    bundle.putString("sysid", BaseConfig.SYSID);
                    bundle.putString("ispublic", ispublic);
                    bundle.putString("title", biaoti);
                    bundle.putString("name", name);
                    bundle.putString("mphone", phone);
                    bundle.putString("email", mail);
                    bundle.putString("content", content);
                    bundle.putString("groupid", groupId);
                    bundle.putString("userid", userid);
                    bundle.putString("filepath", stringBuffer + "");
                    // Without a stored user id, the bundle goes to the phone-check screen and this
                    // screen stays open. With an id, the letter is submitted at once and the
                    // result comes back to handler.
                    if (userid == null || "".equals(userid)) {
                        Intent intent = new Intent(LeaderMailWrite.this,
                                LeaderMailyanzheng.class);

                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_in, 0);
                    } else {
                        LeaderMailBlf huDongPlatformService = new LeaderMailBlf(LeaderMailWrite.this, handler);
                        // The dialog is created before submitFile so that the Handler has one to
                        // dismiss when the result arrives.
                        progressDialog = ProgressDialog.show(LeaderMailWrite.this, "", "请稍候...", true, false);
                        huDongPlatformService.submitFile(bundle);
                    }
                }
            }
        });
        //数字显示
        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many characters remain out of 140; for example, 25 characters shows
                // 115. Above 140 the label keeps its last value.
                int num = s.length();
                if (num <= 140) {
                    int numback = 140 - num;
                    numTxt.setText("还可以输入" + numback + "字");
                }
            }
        });
        //长按删除照片
        pictureView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Clearing picFiles hides the preview. The whole row hides only when no audio
                // remains either; the audio handler below mirrors this check.
                picFiles = null;
                pictureView.setVisibility(View.GONE);
                if (audioFiles == null) {
                    upfileLinear.setVisibility(View.GONE);
                }
                return true;
            }
        });
        //长按删除声音
        audioView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                audioFiles = null;
                audioView.setVisibility(View.GONE);
                if (picFiles == null) {
                    upfileLinear.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    /**
     * Handles three request codes: a picked image Uri, a camera thumbnail in the "data" extra, and
     * an audio Uri. Each one shows its preview and starts upload. A null data Intent is ignored in
     * every branch.
     */
    @Override
    @SuppressLint("SdCardPath")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == SubmitChooseDialog.IMAGE_CODE && data != null) {
            Uri originalUri = data.getData();
            if (originalUri != null) {
                picFiles = FileUtil.changeTheUri2File(LeaderMailWrite.this, originalUri);
                ImageLoadUtil.loadNetImage("file://" + picFiles.getPath(), pictureView, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ((ImageView) view).setImageBitmap(loadedImage);
                    }
                });

                upfileLinear.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                upload(picFiles);
            }
        }
        if (requestCode == SubmitChooseDialog.CAPTURE_CODE && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Bitmap bitmap = (Bitmap) bundle.get("data");
                FileOutputStream fos = null;
                // The camera Bitmap is written as a JPEG at quality 100 to one fixed path, so each
                // capture overwrites pic.jpg. The folder is created first if missing.
                File file = new File("/mnt/sdcard/Camera/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                String str = "/mnt/sdcard/Camera/" + "pic.jpg";
                try {
                    fos = new FileOutputStream(str);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fos != null) {
                        try {
                            // The stream is flushed and closed in finally, so the file handle is
                            // released even when compress throws.
                            fos.flush();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // upload posts the written file, while the preview shows the in-memory bitmap
                // directly.
                picFiles = new File(str);
                pictureView.setImageBitmap(bitmap);
                upfileLinear.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                upload(picFiles);
            }
        }
        if (requestCode == SubmitChooseDialog.TAKE_AUDIO_CODE && data != null && data.getData() != null) {
            Uri originalUri = data.getData();
            // A result with no data Uri is ignored, as in the image branch.
            String s = originalUri.toString();
            // Audio is always copied to the fixed file 1.mp3 before upload, so a later recording
            // replaces an earlier one on disk.
            audioFiles = new File("/mnt/sdcard/download/1.mp3");
            // A file: Uri containing "sound_recorder" has the part after it decoded and resolved
            // under the MIUI recorder folder; any other Uri is read as the file it names.
            if (s.startsWith("file") && s.contains("sound_recorder")) {
                String[] u = s.split("sound_recorder");
                u[1] = Uri.decode(u[1]);
                File files = new File("/mnt/sdcard/MIUI/sound_recorder" + u[1]);
                FileUtil.copyFile(files, audioFiles);
            } else {
                File files = FileUtil.changeTheUri2File(LeaderMailWrite.this, originalUri);
                FileUtil.copyFile(files, audioFiles);
            }
            upfileLinear.setVisibility(View.VISIBLE);
            audioView.setVisibility(View.VISIBLE);
            upload(audioFiles);
        }
    }

    // 判断手机号码格式
    private boolean isphonenum(String phonenum) {
        boolean type = false;
        // Accepts only 11-digit strings that start with 13 to 19. For example, 13800000000 and
        // 17000000000 pass and 12000000000 fails. The remaining digits are not checked.
        if (phonenum.length() == 11) {
            String tes = (String) phonenum.subSequence(0, 2);
            if ("13".equals(tes) || "14".equals(tes) || "15".equals(tes) || "16".equals(tes)
                    || "17".equals(tes) || "18".equals(tes) || "19".equals(tes)) {
                type = true;
            }
        }
        return type;
    }

    // 判断邮箱格式
    private boolean isEmail(String strEmail) {
        String strPattern = "\\w+@\\w+\\.\\w+";
        return strEmail.matches(strPattern);
    }

    // 在子线程把附件上传到 upFile，返回值交给 shangchuanxianshi；请求失败时发 444
    private void upload(final File file) {
        // Each upload replaces progressDialog with a new dialog, and the Handler dismisses
        // whichever one is current.
        progressDialog = ProgressDialog.show(LeaderMailWrite.this, "", "附件上传中...", true, false);
        new Thread() {
            @Override
            public void run() {
                // The multipart post runs off the main thread with no extra form fields. A null
                // response is treated as failure and reported as 444.
                String json = HttpUtil.postMultipart(BaseRequestUrl.getInstance().upFile(), new HashMap<String, String>(), file);
                if (json == null) {
                    Message msg = new Message();
                    msg.what = 444;
                    handler.sendMessage(msg);
                } else {
                    shangchuanxianshi(json);
                }
            }
        }.start();
    }

    //接收附件上传的返回值
    private void shangchuanxianshi(String json) {
        // Runs on the upload thread, so stringBuffer, filenameuse and originalName are written
        // from there. Only the message is passed to the main thread.
        if (json != null && !"".equals(json)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                // Expects a result field and an optional message holding the stored path. For
                // example, with result "success" and message "files/a.jpg", this appends
                // "files/a.jpg," to stringBuffer and sets originalName to "a.jpg".
                String result = jsonObject.getString("result");
                if ("success".equals(result)) {
                    String filenameget = "";
                    if (!jsonObject.isNull("message")) {
                        filenameget = jsonObject.getString("message");
                        stringBuffer.append(jsonObject.getString("message")).append(",");
                    }
                    // When message is null, filenameget stays empty, so the split yields one empty
                    // element and originalName becomes empty.
                    String[] arr = filenameget.split("/");
                    originalName = arr[arr.length - 1];
                    filenameuse += "\n" + originalName;
                    Message msg = new Message();
                    msg.what = 333;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 444;
                    handler.sendMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
