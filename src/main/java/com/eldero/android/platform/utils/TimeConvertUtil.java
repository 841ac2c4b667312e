package com.eldero.android.platform.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间戳转成显示用的文字。
 */
public class TimeConvertUtil {

	/** 列表、评论中的时间，如 2014-10-01 09:30 */
	public static String formatDate1(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	/** 正文、反馈中的日期，如 2014-10-01 */
	public static String formatDate2(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
