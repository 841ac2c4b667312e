/*
 * Downloads an APK into Constant.APP_UPDATEPATH in the background and shows progress in a custom
 * status-bar notification. When the file is complete and signed like the running app, it opens the
 * package installer. onPreExecute posts the notification. doInBackground streams the file while a
 * Timer publishes the byte count every two seconds, and onProgressUpdate redraws the bar and the
 * percentage. onPostExecute removes the notification and checks signatures before launching the
 * install intent. fileSize and curSize are written on the worker thread and read from the timer
 * thread and the UI updates.
 */
package com.eldero.android.product.components.base.versionUpdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.eldero.android.platform.utils.Constant;
import com.eldero.sdgzt.jmportal.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The result is the string "downover" after a complete download and null after any failure;
 * progress values are byte counts.
 */
public class DownLoadApp extends AsyncTask<Void, Integer, String>{ 
    

    private Context context;

	private String downloadUrl; // 下载的url
    
    private String fileUri;     //安装包文件的Uri
    
    /**
     * Taken from the first connection's length header. It stays 0 until doInBackground runs and is
     * -1 when the length is unknown.
     */
    private int fileSize; //记录文件大小  
    
    /**
     * Bytes written so far; set to fileSize after the loop so the final progress reads full.
     */
    private int curSize; //记录已下载大小 
    
    private NumberFormat numberFormat = NumberFormat.getInstance(); //用来修改进度条数字  
    
    private Timer timer; //定时器用来更新通知进度条 
    
    /**
     * A fixed name, so each download overwrites the previous file at the same path.
     */
    private String  apkName = "weidoor_product.apk" ;


    private NotificationManager notificationManager;  
    
    private Notification notification;  
    
    /**
     * One id is used to post, update and cancel, so every progress update replaces the same
     * notification.
     */
    private final int NOTIFICATION_ID = 1;  
	    	//构造方法
			public DownLoadApp(Context context, String downloadUrl) {
				super();
				this.context = context;
				this.downloadUrl = downloadUrl;
			}
   
    @Override  
    protected void onPreExecute() {    	
    	Intent intent = new Intent(Intent.ACTION_VIEW);
        // fileUri is reused by onPostExecute for the install intent, so the notification tap and
        // the automatic install point at the file doInBackground writes.
        fileUri = "file://"+ Constant.APP_UPDATEPATH + apkName;
    	intent.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");  
    	
    	//设置PendingIntent  
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        
        //创建一个通知  
        notification = new Notification(R.drawable.version_download,context.getResources().getString(R.string.check_version_download_now),System.currentTimeMillis());
          
        //点击后自动清除  
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        
        //设置通知的布局界面  
        RemoteViews view = new RemoteViews(context.getPackageName(),R.layout.version_download_notify);
        
        //拿到系统的通知管理器  
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        //设置进度条  
        view.setProgressBar(R.id.notify_pb, fileSize, 0, false);

        // fileSize is still 0 at this point, so the bar above starts with a zero maximum until
        // onProgressUpdate sets the real one.
        view.setImageViewResource(R.id.notify_image, R.drawable.logos);
        view.setTextViewText(R.id.notify_tv,context.getResources().getString(R.string.check_version_downloaded)+"：0%");

        //完成通知的设置保存下它的布局         
        notification.contentView = view;  
        // Tapping the layout and tapping the notification fire the same installer intent, and
        // FLAG_AUTO_CANCEL removes the notification after a tap.
        notification.contentView.setOnClickPendingIntent(R.id.update_layout, pendingIntent);
        notification.contentIntent = pendingIntent;  
        //发送通知  
        notificationManager.notify(NOTIFICATION_ID, notification);  
          
        //NumberFormat类，设置显示下载百分比的小数位数  
        numberFormat.setMaximumFractionDigits(2);  

    }  
  
    @Override  
    //下载过程中一直处于执行状态  
    protected String doInBackground(Void... params) {  
        try {  

            URL url = new URL(downloadUrl);//url  
            URLConnection conn = url.openConnection();
            //连接超时4秒  
            conn.setConnectTimeout(4000);  

            // This connection is used only for the length; the body comes from a second request
            // made with HttpGet below.
            fileSize = conn.getContentLength();  
            
            timer = new Timer();  
            
            File newVerfile = new File(Constant.APP_UPDATEPATH, apkName);
            //当第一次使用Timer的话它会执行delay的时间，然后每period时间执行一次！  
            timer.schedule(new TimerTask(){  
    
                @Override  
                public void run() {  
                    // The first tick comes after 2 s, then one every 2 s. With an unknown length
                    // of -1 the guard fails, because curSize starts at 0, so nothing is published.
                    if(curSize<=fileSize){  
                        publishProgress(curSize);  
                    }  
                }           
            }, 2000, 2000);//2秒执行一次  
  
            HttpGet httpGet = new HttpGet(downloadUrl);//url  
            HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);//执行  
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {//判断  
            	InputStream is = httpResponse.getEntity().getContent();
            	// Parent directories are created before the stream opens, so a download into a
            	// fresh path can write its file.
            	newVerfile.getParentFile().mkdirs();
            	FileOutputStream fos = new FileOutputStream(newVerfile);
                byte[] buffer = new byte[8912];  
                int length = 0;
                while ((length = is.read(buffer)) != -1) {  
                    fos.write(buffer, 0, length);  
                    // Example: after four reads that each fill the buffer, curSize is 35648; with
                    // fileSize 100000 the next tick shows 35.65%.
                    curSize += length;  
                }  
                //成功
                curSize = fileSize;
                // Stops further ticks; the final full reading comes from onPostExecute.
                timer.cancel();//定时器关闭
                //关闭
                fos.close();
                is.close();
                return "downover";
            }  
            // A status other than 200 writes no file and returns null, so no install is attempted.
            timer.cancel();//定时器关闭
            return null;
        } catch (Exception e) {  
                e.printStackTrace();  
                // timer is still null when the URL or the connection fails before the timer is
                // created.
                if (timer != null) {
                    timer.cancel();//定时器关闭
                }
        }  
        return null;
    }  
  
    @Override  
    //进度更新  
    protected void onProgressUpdate(Integer... values) {  
        super.onProgressUpdate(values);  
        //获得了当前下载的进度的百分比
        notification.contentView.setProgressBar(R.id.notify_pb, fileSize, values[0], false);   
        // Example: 1 byte of 3 gives 33.333..., shown as 33.33 because at most two fraction digits
        // are kept.
        String result=numberFormat.format((double) values[0] / fileSize * 100.0);  
        notification.contentView.setTextViewText(R.id.notify_tv,
        context.getResources().getString(R.string.check_version_downloaded)+"："+result+"%");  
        notificationManager.notify(NOTIFICATION_ID, notification);  
    }  
  
    @Override  
    //下载完成后的操作，安装  
    protected void onPostExecute(String result) {    
		// Only a complete download goes on; a null result skips the install step.
		if ("downover".equals(result)) {
			publishProgress(fileSize);
			//再取消掉状态栏上的通知进度条显示  
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // The notification is removed before the signature check, so it is gone whether or not
	        // the installer opens.
	        manager.cancel(NOTIFICATION_ID); 
			// The installer opens only when the downloaded archive carries the same set of
			// signatures as the installed app.
			if (hasSameSignatures(new File(Constant.APP_UPDATEPATH, apkName))) {
				Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setDataAndType(Uri.parse(fileUri), "application/vnd.android.package-archive");
		        context.startActivity(i);
			}
		}
    }  

    // 校验安装包签名与当前应用签名一致
    private boolean hasSameSignatures(File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // An archive that cannot be parsed, or one without signatures, counts as a mismatch.
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || installedInfo.signatures == null) {
                return false;
            }
            // Comparing sets ignores order and duplicates, so the same certificates listed in a
            // different order still match.
            return new HashSet<Signature>(Arrays.asList(archiveInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installedInfo.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as the app's own package not being found, is treated as a
            // mismatch.
            return false;
        }
    }

}
