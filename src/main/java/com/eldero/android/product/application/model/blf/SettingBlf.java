/*
 * Measures and clears the app's cache directories and reports the results to the Handler given to
 * the constructor. initCacheSize sends what 1 with a formatted size text. ClearCache deletes
 * several fixed paths plus the image cache and then sends what 789. Both send to the handler,
 * which the no-argument constructor leaves null.
 */
package com.eldero.android.product.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.ImageLoadUtil;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 设置页缓存管理业务处理类
 */
public class SettingBlf  {

	private Handler handler;
	public SettingBlf(Handler handler){
		this.handler = handler;
	}

	public SettingBlf() {
	}

	public void initCacheSize(){
		// Measuring runs on a new thread, and the result reaches the caller through the handler's
		// looper.
		new Thread(){
			public void run() {
				String size = "";
				DecimalFormat df = new DecimalFormat("#,##0.00");
				File sdcardDir = new File(Constant.SYSTEM_SDCARDPATH);
				if(!sdcardDir.exists()){
					sdcardDir.mkdirs();
				}
				double totalSizeMB = FileUtil.getDirSize(sdcardDir);
				// getDirSize is treated as megabytes. For example, 2.5 gives "2.50MB", 0.5 gives
				// "512.00KB", and exactly 0 leaves an empty string.
				if (totalSizeMB>=1) {
					size = df.format(totalSizeMB)+"MB";
				}else if(totalSizeMB!=0.0) {
					size = df.format(totalSizeMB*1024)+"KB";
				}
				Message msg=new Message();
				msg.obj=size;
				msg.what=1;
				handler.sendMessage(msg);
			}
		}.start();
	}

	public class ClearCache extends AsyncTask<String, Integer, String>{

		@Override
		protected String doInBackground(String... params) {

			// doInBackground always returns "success", so onPostExecute sends 789 on the main
			// thread once these deletions finish.
			FileUtil.delFile(Constant.SYSTEM_SPLASHPATH);
			FileUtil.delFile(Constant.SYSTEM_INFOPICPATH);
			FileUtil.delFile(Constant.SYSTEM_DOWNLOADPATH);
			FileUtil.delFile(Constant.SYSTEM_ARTICLEPATH);
			FileUtil.delFile(Constant.APP_UPDATEPATH);
			ImageLoadUtil.clearImageCache();
			return "success";
		}
		@Override
		protected void onPostExecute(String result) {
			if ("success".equals(result)) {
				Message message=new Message();
				message.what=789;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}


	}



}
