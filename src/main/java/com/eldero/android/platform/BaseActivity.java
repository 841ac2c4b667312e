package com.eldero.android.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 页面基类。
 * 带 @ContentView 注解的页面由这里注入布局和控件，再依次调用 prepareParams、initWidget、initData；
 * 没有注解的页面自己 setContentView，需要时自己调用这些方法。
 */
public class BaseActivity extends Activity {

	/** 当前页面，弹框等需要页面上下文的地方使用 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (getClass().isAnnotationPresent(ContentView.class)) {
			ViewUtils.inject(this);
			prepareParams();
			initWidget();
			initData();
		}
	}

	/** 读取上一个页面传来的参数 */
	public void prepareParams() {
	}

	/** 初始化控件 */
	public void initWidget() {
	}

	/** 初始化数据 */
	public void initData() {
	}

	/** 从 activity 打开 intent 指定的页面 */
	public void showActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
