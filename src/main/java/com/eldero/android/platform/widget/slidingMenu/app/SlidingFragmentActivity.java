/*
 * Activity base that creates a SlidingMenu in onCreate and makes it the window's content when
 * setContentView is called, with the inflated layout in its content layer. Every
 * setBehindContentView overload ends in SlidingMenu.setMenu, and the menu commands forward to the
 * same instance.
 */
package com.eldero.android.platform.widget.slidingMenu.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.eldero.android.platform.widget.slidingMenu.SlidingMenu;

/**
 * 带侧滑菜单的 FragmentActivity：setContentView 的布局成为菜单的内容，setBehindContentView 的布局成为左侧菜单，
 * 右侧菜单由 getSlidingMenu().setSecondaryMenu 设置。
 */
public class SlidingFragmentActivity extends FragmentActivity implements SlidingActivityBase {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView and the other methods use this instance, so subclasses call them after
		// super.onCreate.
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the root's XML layout params are dropped and setContent
		// makes it fill the content layer.
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, null));
		super.setContentView(slidingMenu);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		slidingMenu.setMenu(view, layoutParams);
	}

	@Override
	public void setBehindContentView(View view) {
		// The default size fills the menu layer.
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void showSecondaryMenu() {
		slidingMenu.showSecondaryMenu();
	}

	/**
	 * 菜单是本界面的内容视图，标题栏本就不随内容滑动；应用的界面都不带标题栏（FEATURE_NO_TITLE），此项无需处理。
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}
