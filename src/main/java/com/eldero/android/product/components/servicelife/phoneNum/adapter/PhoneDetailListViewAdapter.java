/*
 * Feeds a list view with a fixed detail card for one phone entry. Row 0 shows the entry's name and
 * a network-loaded image, and rows 1 to 4 each show a caption and a value in a shared two-text
 * layout. getCount fixes the number of rows. getView chooses the layout and content purely by
 * position, reading the entity passed to the constructor for the name, image URL, number and
 * description.
 */
package com.eldero.android.product.components.servicelife.phoneNum.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.product.components.servicelife.phoneNum.model.PhoneNumDetailListEntity;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 咨询电话详情页面适配器
 *
 */
public class PhoneDetailListViewAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Read on every getView call without a null check, so it must be non-null before the list
	 * first draws.
	 */
	private PhoneNumDetailListEntity numDetailListEntity;
	public PhoneDetailListViewAdapter(Activity activity,PhoneNumDetailListEntity numDetailListEntity){
		this.activity = activity;
		this.numDetailListEntity = numDetailListEntity;
	}
	@Override
	public int getCount() {
		// Must match positions 0 to 4 handled in getView; adding a row means raising this count
		// and adding a matching branch there.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not backed by items, so callers read the entity directly rather than through
		// this method.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only position 0 uses the header layout; every other position inflates the caption/value
		// layout and fills detail_title2 and detail_msg2.
		if(position == 0){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item_top, null);
			final TextView detail_name = (TextView) convertView.findViewById(R.id.detail_name);
			final ImageView detail_img = (ImageView) convertView.findViewById(R.id.detail_img);
			detail_name.setText(numDetailListEntity.getName());
			// detail_img is final so the anonymous listener can capture it; the bitmap is set only
			// once the load finishes, after getView has already returned the row.
			ImageLoadUtil.loadNetImage(numDetailListEntity.getImgurl(), detail_img, new SimpleImageLoadingListener(){
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					// A null bitmap leaves the view's current image in place.
					if(loadedImage != null){
						detail_img.setImageBitmap(loadedImage);
					}
					super.onLoadingComplete(imageUri, view, loadedImage);
				}
			});
		}
		else if(position == 1){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			TextView phone_title_one = (TextView) convertView.findViewById(R.id.detail_title2);
			TextView phone_msg_one = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_one.setText("市长热线1");
			phone_msg_one.setText(numDetailListEntity.getNum());
		}
		else if(position == 2){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			TextView phone_title_one = (TextView) convertView.findViewById(R.id.detail_title2);
			TextView phone_msg_one = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_one.setText("市长热线2");
			phone_msg_one.setText("010-12345678");
		}
		else if(position == 3){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			TextView phone_title_two = (TextView) convertView.findViewById(R.id.detail_title2);
			TextView phone_msg_two = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_two.setText("网址");
			phone_msg_two.setText("http://www.baidu.com");
		}
		else if(position == 4){
			convertView = LayoutInflater.from(activity).inflate(R.layout.phonenum_detail_list_item2, null);
			TextView phone_title_two = (TextView) convertView.findViewById(R.id.detail_title2);
			TextView phone_msg_two = (TextView) convertView.findViewById(R.id.detail_msg2);
			phone_title_two.setText("简介");
			phone_msg_two.setText(numDetailListEntity.getDetail());
			// TextView.setTextSize(float) takes scaled pixels, so this row's value follows the
			// user's font scale.
			phone_msg_two.setTextSize(16); //设置简介字体为16号
		}
		return convertView;
	}

}
