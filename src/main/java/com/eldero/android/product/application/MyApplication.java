/*
 * Application entry point that keeps the application context in a static field, initialises the
 * base platform with the package name and that context, and then registers the device for XG push.
 */
package com.eldero.android.product.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.eldero.android.platform.utils.Constant;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class MyApplication extends Application{
	
	public static Context context;
	public static String vison = Build.VERSION.SDK; //手机的vison
	public static String PHONEVERSION = android.os.Build.VERSION.RELEASE; //系统版本号
	@Override
	public void onCreate() {
		super.onCreate();
		// Must be set before initXGPush runs, because registration reads this static field; before
		// this line it is null.
		context = this.getApplicationContext();
		Constant.initBasePlatform(getPackageName(),context);
		initXGPush();
	}
	
	//①初始化信鸽方法
	public static void initXGPush(){
		XGPushManager.registerPush(context, new XGIOperateCallback() {
			
			@Override
			public void onSuccess(Object token, int arg1) {
				// Only success is acted on, by logging the token; failures are ignored.
				Log.i("sa","----APPCATIONtoken---->"+token);
			}
			
			@Override
			public void onFail(Object arg0, int arg1, String arg2) {
				
			}
		});
	}
	
}
