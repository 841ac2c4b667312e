package com.eldero.android.platform.utils;

import android.content.Context;
import android.os.Environment;

/**
 * 平台常量：请求结果的键和失败标识、本地存储目录。
 */
public class Constant {

	/** 请求结果在 Bundle 中的键 */
	public static final String JSON_BACK = "json_back";
	/** 网络不通，请求没有到达服务器 */
	public static final String BAD_NetWork = "bad_network";
	/** 服务器返回了错误 */
	public static final String SERVER_ERROR = "server_error";

	public static Context context;

	/** 应用在存储卡上的根目录，以下目录都在它里面，均以 / 结尾 */
	public static String SYSTEM_SDCARDPATH;
	public static String SYSTEM_SPLASHPATH;
	public static String SYSTEM_INFOPICPATH;
	public static String SYSTEM_DOWNLOADPATH;
	public static String SYSTEM_ARTICLEPATH;
	public static String APP_UPDATEPATH;

	/**
	 * 应用启动时调用：记下上下文，按包名定下存储目录，初始化图片加载。
	 */
	public static void initBasePlatform(String packageName, Context context) {
		Constant.context = context;
		SYSTEM_SDCARDPATH = Environment.getExternalStorageDirectory().getPath() + "/" + packageName + "/";
		SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "splash/";
		SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "infopic/";
		SYSTEM_DOWNLOADPATH = SYSTEM_SDCARDPATH + "download/";
		SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH + "article/";
		APP_UPDATEPATH = SYSTEM_SDCARDPATH + "update/";
		ImageLoadUtil.init(context);
	}
}
