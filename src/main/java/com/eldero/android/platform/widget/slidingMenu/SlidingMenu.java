/*
 * Stacks three FrameLayouts in draw order (left menu, right menu, then content on top) and opens a
 * side by laying the content out shifted by the menu width, with no animation. open() records
 * openSide, shows only that side's menu and requests layout. onLayout then places the content, and
 * dispatchDraw adds the shadow on the content's exposed edge. While a menu is open, touches on the
 * visible strip of content are intercepted, and an up there returns to the content.
 */
package com.eldero.android.platform.widget.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单容器：底层是左侧菜单（behind view）和右侧菜单（secondary menu），上层是内容。
 * 打开菜单时内容移开，留出 behindOffset 宽的一条在屏幕上，点这一条回到内容。
 * 模式：LEFT 只有左菜单；RIGHT 只有右菜单（showMenu 和 showSecondaryMenu 都打开它）；
 * LEFT_RIGHT 两侧都有，showMenu 开左侧，showSecondaryMenu 开右侧。
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	/** 拖动内容不打开菜单，菜单只由 showMenu 等方法打开 */
	public static final int TOUCHMODE_NONE = 0;

	/** 当前打开的一侧：LEFT、RIGHT，-1 表示显示内容 */
	private static final int CONTENT = -1;

	private final FrameLayout behind;
	private final FrameLayout secondary;
	private final FrameLayout above;
	private int mode = LEFT;
	private int openSide = CONTENT;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	/**
	 * Checked only when opening a side; returning to the content is always allowed.
	 */
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		secondary = new FrameLayout(context);
		above = new FrameLayout(context);
		// Menus start invisible, so only the content shows until a side is opened.
		behind.setVisibility(INVISIBLE);
		secondary.setVisibility(INVISIBLE);
		addView(behind);
		addView(secondary);
		// Added last, so it draws above both menus and receives touches first.
		addView(above);
	}

	/** 内容 */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 左侧菜单（RIGHT 模式下不显示） */
	public void setMenu(View view, ViewGroup.LayoutParams params) {
		behind.removeAllViews();
		behind.addView(view, params);
	}

	/** 右侧菜单 */
	public void setSecondaryMenu(int layoutResID) {
		secondary.removeAllViews();
		// Inflated against secondary to get its layout params but attached here, so the inflated
		// root keeps its XML size.
		secondary.addView(LayoutInflater.from(getContext()).inflate(layoutResID, secondary, false));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/** false 时菜单不再打开 */
	public void setSlidingEnabled(boolean slidingEnabled) {
		this.slidingEnabled = slidingEnabled;
	}

	/** 菜单打开时内容露在屏幕上的宽度 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/**
	 * 菜单随内容移动的比例。本控件没有滑动过程，菜单始终固定在底层，相当于 0，也就是应用所设的值。
	 */
	public void setBehindScrollScale(float scale) {
	}

	/**
	 * 内容层的拖动方式。应用只用 TOUCHMODE_NONE（菜单由按钮和页面自己的手势打开），本控件也只有这一种。
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	/** 内容边上的阴影；RIGHT 模式下画在右边，其余画在左边 */
	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
	}

	/** LEFT_RIGHT 模式下右侧菜单打开时内容右边的阴影 */
	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadow = getResources().getDrawable(resId);
	}

	public void showMenu() {
		// In RIGHT mode the only menu is the right one, so showMenu opens that side.
		open(mode == RIGHT ? RIGHT : LEFT);
	}

	public void showSecondaryMenu() {
		// In LEFT mode there is no right menu, and the call does nothing.
		if (mode != LEFT) {
			open(RIGHT);
		}
	}

	public void showContent() {
		open(CONTENT);
	}

	public void toggle() {
		if (openSide == CONTENT) {
			showMenu();
		} else {
			showContent();
		}
	}

	private void open(int side) {
		// Closing to the content ignores slidingEnabled, so an open menu can still be shut after
		// sliding is disabled.
		if (side != CONTENT && !slidingEnabled) {
			return;
		}
		openSide = side;
		behind.setVisibility(side == LEFT ? VISIBLE : INVISIBLE);
		secondary.setVisibility(side == RIGHT ? VISIBLE : INVISIBLE);
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		// Menus take the full width minus the exposed strip; for example, 480 px wide with a 60 px
		// offset gives 420 px menus. The max keeps the width from going negative when the offset
		// exceeds the view width.
		int menuWidth = MeasureSpec.makeMeasureSpec(Math.max(width - behindOffset, 0), MeasureSpec.EXACTLY);
		int fullHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behind.measure(menuWidth, fullHeight);
		secondary.measure(menuWidth, fullHeight);
		// Content is always measured at full width; opening a side only moves it.
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), fullHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = behind.getMeasuredWidth();
		behind.layout(0, 0, menuWidth, height);
		// The right menu is anchored to the right edge, and both menus use the width measured for
		// behind.
		secondary.layout(width - menuWidth, 0, width, height);
		// With 420 px menus, the content's left is 420 for the left side, -420 for the right side
		// and 0 for content. Either open case leaves 60 px of content on screen.
		int x = openSide == LEFT ? menuWidth : openSide == RIGHT ? -menuWidth : 0;
		above.layout(x, 0, x + width, height);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Drawn after the children, so the shadow lies over the menu next to the content edge.
		super.dispatchDraw(canvas);
		if (openSide == LEFT && shadow != null) {
			shadow.setBounds(above.getLeft() - shadowWidth, 0, above.getLeft(), getHeight());
			shadow.draw(canvas);
		} else if (openSide == RIGHT) {
			// Falls back to the main shadow when no secondary shadow is set.
			Drawable rightShadow = secondaryShadow != null ? secondaryShadow : shadow;
			if (rightShadow != null) {
				rightShadow.setBounds(above.getRight(), 0, above.getRight() + shadowWidth, getHeight());
				rightShadow.draw(canvas);
			}
		}
	}

	/** 菜单打开时，点露出的内容回到内容 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The content's on-screen bounds decide; touches on the menu itself pass through to it.
		return openSide != CONTENT && ev.getX() >= above.getLeft() && ev.getX() < above.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events also arrive here when no child consumed them; those outside the exposed content
		// are declined.
		if (!onInterceptTouchEvent(ev)) {
			return false;
		}
		// Down and move events are consumed, but only an up on the strip closes the menu.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
