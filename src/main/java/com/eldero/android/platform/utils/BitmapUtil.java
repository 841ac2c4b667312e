package com.eldero.android.platform.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片保存到存储卡。文件名为 name + ".png"。
 */
public class BitmapUtil {

	/**
	 * 下载网络图片，保存为 dirPath 目录下的 name.png；下载或解码失败时什么也不写。
	 * 会联网，须在子线程调用。
	 */
	public static void savePicByBitmap(String url, String dirPath, String name) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return;
				}
				InputStream in = conn.getInputStream();
				Bitmap bitmap;
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
				if (bitmap != null) {
					saveBitmapToSDCard(bitmap, dirPath, name);
				}
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把图片以 PNG 保存为 dirPath 目录下的 name.png，目录不存在时先建立
	 */
	public static void saveBitmapToSDCard(Bitmap bitmap, String dirPath, String name) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		try {
			OutputStream out = new FileOutputStream(new File(dir, name + ".png"));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
