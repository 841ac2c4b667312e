/*
 * Shows two source buttons and a cancel button, labelled for images or, when type is 2, for audio.
 * A tap closes the dialog and starts a system activity for the host activity's result. The host's
 * onActivityResult tells the sources apart by the request codes defined here.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.eldero.sdgzt.jmportal.activity.R;

/**
 * 选择附件来源的对话框：图片（拍照、相册）或语音（录音、音频文件）。
 * 选中的结果由页面的 onActivityResult 按下面的请求码接收。
 */
public class SubmitChooseDialog extends Dialog implements View.OnClickListener {

	/**
	 * Both audio choices share TAKE_AUDIO_CODE, so the host handles a recording and a picked file
	 * the same way.
	 */
	public static final int IMAGE_CODE = 1;// 相册图片
	public static final int CAPTURE_CODE = 2;// 拍照
	public static final int TAKE_AUDIO_CODE = 3;// 语音

	private Activity activity;
	private int type;// 1 图片，2 语音

	public SubmitChooseDialog(Activity activity, int type) {
		super(activity);
		this.activity = activity;
		this.type = type;
		// Must come before setContentView; Android throws if a window feature is requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submit_choose_dialog);
		Button first = (Button) findViewById(R.id.choose_first);
		Button second = (Button) findViewById(R.id.choose_second);
		if (type == 2) {
			first.setText(R.string.submit_choose_record);
			second.setText(R.string.submit_choose_audio);
		}
		first.setOnClickListener(this);
		second.setOnClickListener(this);
		findViewById(R.id.choose_cancle).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissing first closes the dialog for every button, so the cancel button needs no
		// branch of its own.
		dismiss();
		if (v.getId() == R.id.choose_first) {
			if (type == 1) {
				// With no output extra, the camera returns only a small bitmap in the result's
				// data extra.
				activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAPTURE_CODE);
			} else {
				activity.startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), TAKE_AUDIO_CODE);
			}
		} else if (v.getId() == R.id.choose_second) {
			if (type == 1) {
				activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_CODE);
			} else {
				// Any audio MIME type is accepted, and the chosen file comes back under the same
				// code as a recording.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("audio/*");
				activity.startActivityForResult(intent, TAKE_AUDIO_CODE);
			}
		}
	}
}
