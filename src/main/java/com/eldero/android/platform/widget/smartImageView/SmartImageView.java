/*
 * Each setImageUrl call takes a new sequence number and hands a UrlImage download to a shared pool
 * of two threads. The finished bitmap is posted back through a Handler bound to the creating
 * thread and applied only if no newer call has been made since.
 */
package com.eldero.android.platform.widget.smartImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按网址显示图片的 ImageView：图片在后台线程下载，回到主线程显示；连续设置多个网址时只显示最后一个。
 */
public class SmartImageView extends ImageView {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);

	/**
	 * Bound to the looper of the thread that constructs the view, so posted results run there,
	 * normally the UI thread.
	 */
	private final Handler handler = new Handler();
	/** 每次 setImageUrl 加一，只有最新一次的结果才显示 */
	private int loadSeq;

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		// For example, calls for URLs A then B get sequence numbers 1 and 2. If A finishes last,
		// its result sees loadSeq 2 and is dropped.
		final int seq = ++loadSeq;
		final SmartImage image = new UrlImage(url);
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = image.getBitmap(getContext());
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap leaves the current image as it is.
						if (seq == loadSeq && bitmap != null) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** 从网址下载的图片，下载或解码失败时为 null */
	private static class UrlImage implements SmartImage {
		private final String url;

		UrlImage(String url) {
			this.url = url;
		}

		@Override
		public Bitmap getBitmap(Context context) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// Allows 5 s to connect and 10 s to read. A timeout raises an IOException, so the
				// result is null.
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(10000);
				InputStream in = conn.getInputStream();
				try {
					// decodeStream itself returns null for data it cannot decode.
					return BitmapFactory.decodeStream(in);
				} finally {
					// Closes the stream and the connection whether decoding succeeded or not.
					in.close();
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
	}
}
