/*
 * Pager adapter whose pages are ZoomImageViews filled from the URL strings in resources through
 * the shared ImageLoader. If nothing has set the loader up yet, it is initialised with the default
 * configuration.
 */
package com.eldero.android.platform.widget.photoView.galleryWidget;

import android.content.Context;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 按网址显示图片的浏览适配器，图片由 universal-image-loader 加载，每页可双击放大。
 */
public class UrlPagerAdapter extends BasePagerAdapter {

	public UrlPagerAdapter(Context context, List<String> resources) {
		super(context, resources);
		ImageLoader loader = ImageLoader.getInstance();
		// Initialises only when no configuration exists, so a configuration set elsewhere stays in
		// effect.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ZoomImageView imageView = new ZoomImageView(context);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Loads asynchronously. The returned view is also the key that isViewFromObject compares.
		ImageLoader.getInstance().displayImage(resources.get(position), imageView);
		return imageView;
	}
}
