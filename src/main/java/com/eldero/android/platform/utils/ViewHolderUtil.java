package com.eldero.android.platform.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：找过的控件存在列表项的 tag 里，复用时不再 findViewById。
 */
public class ViewHolderUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
