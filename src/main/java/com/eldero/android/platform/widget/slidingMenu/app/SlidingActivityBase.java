/*
 * Declares what an activity hosting a sliding menu offers: setting the view behind the content
 * from a view or a layout id, reaching the menu, and switching between content, left menu and
 * right menu.
 */
package com.eldero.android.platform.widget.slidingMenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.platform.widget.slidingMenu.SlidingMenu;

/**
 * 包含slide menu的Activity基础接口
 *
 */
public interface SlidingActivityBase {

	void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	void setBehindContentView(View view);

	void setBehindContentView(int layoutResID);

	/**
	 * 获得slideMenu
	 *
	 * @return the siding menu
	 */
	SlidingMenu getSlidingMenu();

	/**
	 * 转换slide menu
	 */
	void toggle();

	/**
	 * 显示主屏
	 */
	void showContent();

	/**
	 * 显示左侧菜单
	 */
	void showMenu();

	/**
	 * 显示右侧菜单
	 */
	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean b);

}
