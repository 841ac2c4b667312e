package com.eldero.android.platform.widget.viewPagerIndicator;

/**
 * Adapter for indicators that draw one icon per page, indexed from zero.
 */
public interface IconPagerAdapter {
	/**
	 * 根据index获取资源id
	 * @param index
	 * @return
	 */
	int getIconResId(int index);
	
	int getCount();
}
