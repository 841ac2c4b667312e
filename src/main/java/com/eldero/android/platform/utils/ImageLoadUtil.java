package com.eldero.android.platform.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 网络图片加载（Universal Image Loader），图片缓存在内存和磁盘上。
 */
public class ImageLoadUtil {

	private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/** 由 Constant.initBasePlatform 在应用启动时调用 */
	static void init(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		if (!imageLoader.isInited()) {
			imageLoader.init(new ImageLoaderConfiguration.Builder(context)
					.defaultDisplayImageOptions(OPTIONS).build());
		}
	}

	/**
	 * 把 uri（http://、file:// 等）的图片加载到 imageView，结果同时交给 listener
	 */
	public static void loadNetImage(String uri, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(uri, imageView, OPTIONS, listener);
	}

	/** 删除某张图片在内存和磁盘上的缓存，下次加载时重新下载 */
	public static void deleteCache(String uri) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		MemoryCacheUtils.removeFromCache(uri, imageLoader.getMemoryCache());
		DiskCacheUtils.removeFromCache(uri, imageLoader.getDiskCache());
	}

	/** 清空全部图片缓存 */
	public static void clearImageCache() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.clearMemoryCache();
		imageLoader.clearDiskCache();
	}
}
