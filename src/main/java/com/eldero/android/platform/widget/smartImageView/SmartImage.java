/*
 * Contract for an image source that yields a bitmap from a context.
 */
package com.eldero.android.platform.widget.smartImageView;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
