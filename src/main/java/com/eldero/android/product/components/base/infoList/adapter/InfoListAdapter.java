/*
 * Adapts a list of InfoListEntity items for an Android list widget and renders each item in one of
 * nine row layouts. getItemViewType picks the layout from the entity's list type string, falling
 * back to BaseConfig.LIST_TYPE, and for two of the types from whether an image URL is present.
 * getView inflates or reuses that layout, fills in title, time, source, read colour and a type
 * icon, and loads up to three comma-separated image URLs through ImageLoadUtil. The constructor
 * reads the display metrics once into density and windowWidth, which getView uses to size the
 * picture rows. notifyChanged swaps the backing list and triggers a redraw.
 */
package com.eldero.android.product.components.base.infoList.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.sdgzt.jmportal.activity.R;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * infoList中使用的adapter
 */
@SuppressLint("NewApi")
public class InfoListAdapter extends BaseAdapter {

	/**
	 * The nine type constants run 0 through 8 to match getViewTypeCount's 9, because BaseAdapter
	 * needs every value from getItemViewType to fall in 0 to count-1. A new layout needs a new
	 * constant and a higher count.
	 */
	private final int mTypeOnlyTitle = 0;
	private final int mTypeTime = 1;
	private final int mTypeSubText = 2;
	private final int mTypeLeftPic = 3;
	private final int mTypeRightPic = 4;
	private final int mTypeThreepic = 5;
	private final int mTypeBigpic = 6;
	private final int mTypeLeftOneRightTwo = 7;
	private final int mTypeLeftTwoRightOne = 8;

	/**
	 * Backing list read directly by getCount, getItem, getItemViewType and getView, so it must be
	 * non-null whenever the list widget asks for rows.
	 */
	private ArrayList<InfoListEntity> internetlist;
	private Activity activity = null;

	/**
	 * computeViewSize has to run here, after activity is assigned, because it reads the activity's
	 * window and getView relies on the density and windowWidth it stores.
	 */
	public InfoListAdapter(ArrayList<InfoListEntity> internetlist,
			Activity activity) {
		this.activity = activity;
		this.internetlist = internetlist;
		computeViewSize();

	}

	/** 更新 **/
	public void notifyChanged(ArrayList<InfoListEntity> changelist) {
		// The caller's list is kept by reference rather than copied, and notifyDataSetChanged
		// makes the list widget query getCount and getView again.
		this.internetlist = changelist;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return internetlist.size();
	}

	@Override
	public Object getItem(int position) {
		return internetlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an item's id changes whenever the list is
		// reordered or replaced.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// mTypeTime is the default, so any list type other than "1" to "9", such as "10", falls
		// through to the title/time layout.
		int type = mTypeTime;
		InfoListEntity information = internetlist.get(position);
		String imageurl = information.getImageurl();
		String listType = information.getListType();
		// A missing or empty per-item list type uses the app-wide BaseConfig.LIST_TYPE instead.
		if (listType == null || "".equals(listType)) {
			listType = BaseConfig.LIST_TYPE;
		}
		if ("1".equals(listType)) {
			type = mTypeOnlyTitle;
		} else if ("2".equals(listType)) {
			type = mTypeTime;
		} else if ("3".equals(listType)) {
			type = mTypeSubText;
		} else if ("4".equals(listType)) {
			// List types "4" and "5" drop back to the title/time layout when there is no image
			// URL. For example, list type "4" with imageurl "" yields mTypeTime rather than
			// mTypeLeftPic.
			if (imageurl == null || "".equals(imageurl)) {
				type = mTypeTime;
			} else {
				type = mTypeLeftPic;
			}
		} else if ("5".equals(listType)) {
			if (imageurl == null || "".equals(imageurl)) {
				type = mTypeTime;
			} else {
				type = mTypeRightPic;
			}
		} else if ("6".equals(listType)) {
			// Types "6" to "9" have no such fallback. Missing URLs reach loadImage as "".
			type = mTypeThreepic;
		} else if ("7".equals(listType)) {
			type = mTypeBigpic;
		} else if ("8".equals(listType)) {
			type = mTypeLeftOneRightTwo;
		} else if ("9".equals(listType)) {
			type = mTypeLeftTwoRightOne;
		}
		return type;
	}

	/**
	 * 返回所有的布局数
	 */
	@Override
	public int getViewTypeCount() {
		// Must equal the number of type constants above, because the list widget keeps a separate
		// recycling pool for each type.
		return 9;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled convertView always comes from the pool for this same type, so each case
		// below inflates its own layout only when convertView is null.
		int type = getItemViewType(position);
		InfoListEntity information = internetlist.get(position);
		String title = information.getInfotitle();
		String subtext = information.getTitleSubtext();
		// The time value is turned into a string and parsed as a long before formatting. A null
		// time throws NullPointerException, and a non-numeric one throws NumberFormatException.
		String times = TimeConvertUtil.formatDate1(Long.parseLong(information
				.getTime().toString()));
		String infotype = information.getInfoType();
		String poitype = information.getPoitype();
		String oneImageurl = "";
		String twoImageurl = "";
		String threeImageurl = "";
		String imageUrl = information.getImageurl();
		// The image field may hold several URLs joined by commas, and only the first three are
		// kept. "a,b,c,d" gives a, b, c. "a," splits to ["a"] because String.split drops trailing
		// empty strings. ",b" gives one="" and two="b".
		if (imageUrl != null && !"".equals(imageUrl)) {
			if (imageUrl.indexOf(",") != -1) {
				String[] imageUrls = imageUrl.split(",");
				if (imageUrls.length == 1) {
					oneImageurl = imageUrls[0];
				} else if (imageUrls.length == 2) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
				} else if (imageUrls.length >= 3) {
					oneImageurl = imageUrls[0];
					twoImageurl = imageUrls[1];
					threeImageurl = imageUrls[2];
				}
			} else {
				oneImageurl = imageUrl;
			}

		}
		boolean isReaded = information.isRead();
		String sources = information.getSource();
		String savepath = Constant.SYSTEM_INFOPICPATH + "res"
				+ information.getResourceId() + "/info"
				+ information.getInfoId() + "/";
		String saveName = information.getInfoId() + ".png";
		switch (type) {
		case mTypeOnlyTitle:
			if (convertView == null) {
				// Inflating with a null parent means the layout_ attributes on the XML root are
				// not applied to the row.
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_onlytitle, null);
			}
			// ViewHolderUtil.get looks up each child view by id on the row's view.
			TextView onlytitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			onlytitleTxt.setText(information.getInfotitle());
			// Both branches set a colour because a recycled row may still carry the read or unread
			// colour of the item it showed before.
			if (isReaded) {
				onlytitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				onlytitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			break;
		case mTypeTime:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_titletime, null);
			}
			TextView titleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			TextView timeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			TextView sourceTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_source);
			ImageView typePic = ViewHolderUtil.get(convertView,
					R.id.infotype_icon);
			// For link, video, map and topic items, this shows an icon in place of the time text.
			setInfotypePic(infotype, poitype, typePic, timeTxt);
			titleTxt.setText(title);
			timeTxt.setText(times);
			sourceTxt.setText(sources);
			if (isReaded) {
				titleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				titleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			break;
		case mTypeSubText:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_nopic, null);
			}
			TextView nopictitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			TextView nopicSubText = ViewHolderUtil.get(convertView,
					R.id.infolist_item_content);
			TextView nopicTimeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			ImageView nopictypePic = ViewHolderUtil.get(convertView,
					R.id.infotype_icon);
			setInfotypePic(infotype, poitype, nopictypePic, nopicTimeTxt);
			// Only this layout shortens titles. Anything over 25 characters is cut to its first 25
			// and followed by an ellipsis, so a 30-character title shows 25 characters plus "…".
			if (title.length() > 25) {
				nopictitleTxt.setText(title.subSequence(0, 25) + "\u2026");
			} else {
				nopictitleTxt.setText(title);
			}
			nopicSubText.setText(subtext);
			nopicTimeTxt.setText(times);
			if (isReaded) {
				nopictitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				nopictitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			break;
		case mTypeLeftPic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftpic, null);
			}
			TextView lefttitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			TextView lefttimeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			TextView leftsourceTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_source);
			ImageView leftImg = ViewHolderUtil.get(convertView,
					R.id.infolist_item_image);
			ImageView lefttypePic = ViewHolderUtil.get(convertView,
					R.id.infotype_icon);
			setInfotypePic(infotype, poitype, lefttypePic, lefttimeTxt);
			lefttitleTxt.setText(title);
			lefttimeTxt.setText(times);
			leftsourceTxt.setText(sources);
			if (isReaded) {
				lefttitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				lefttitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			// Left- and right-picture rows show only the first URL.
			loadImage(leftImg, oneImageurl, savepath, saveName);
			break;
		case mTypeRightPic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_rightpic, null);
			}
			TextView righttitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			TextView righttimeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			TextView rightsourceTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_source);
			ImageView rigthImg = ViewHolderUtil.get(convertView,
					R.id.infolist_item_image);
			ImageView rigthtypePic = ViewHolderUtil.get(convertView,
					R.id.infotype_icon);
			setInfotypePic(infotype, poitype, rigthtypePic, righttimeTxt);
			righttitleTxt.setText(title);
			righttimeTxt.setText(times);
			rightsourceTxt.setText(sources);
			if (isReaded) {
				righttitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				righttitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			loadImage(rigthImg, oneImageurl, savepath, saveName);
			break;
		case mTypeThreepic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_threepic, null);
			}
			TextView threetitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			ImageView imageView1 = ViewHolderUtil.get(convertView,
					R.id.imageView1);
			ImageView imageView2 = ViewHolderUtil.get(convertView,
					R.id.imageView2);
			ImageView imageView3 = ViewHolderUtil.get(convertView,
					R.id.imageView3);
			LinearLayout linear1 = ViewHolderUtil.get(convertView,
					R.id.linear1);
			LinearLayout linear2 = ViewHolderUtil.get(convertView,
					R.id.linear2);
			LinearLayout linear3 = ViewHolderUtil.get(convertView,
					R.id.linear3);
			TextView threetimeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			TextView threesourceTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_source);
			ImageView threetypePic = ViewHolderUtil.get(convertView,
					R.id.infotype_icon);
			setInfotypePic(infotype, poitype, threetypePic, threetimeTxt);
			threetitleTxt.setText(title);
			if (isReaded) {
				threetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				threetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			threetimeTxt.setText(times);
			threesourceTxt.setText(sources);
			// Each of the three cells gets a third of the screen width less 40 density-scaled
			// units, at a 4:3 ratio. On a 1080 px wide, 480 dpi screen (density 3.0), (1080-120)/3
			// = 320 wide and 240 high. The three containers share one LayoutParams object.
			int threewidth = (int) (windowWidth - 40 * density) / 3;
			int threeheight = threewidth * 3 / 4;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					threewidth, threeheight);
			linear1.setLayoutParams(layoutParams);
			linear2.setLayoutParams(layoutParams);
			linear3.setLayoutParams(layoutParams);
			// Image slots pair with the split URLs in order, so a row with fewer than three URLs
			// passes "" for the rest.
			loadImage(imageView1, oneImageurl, savepath, saveName);
			loadImage(imageView2, twoImageurl, savepath, saveName);
			loadImage(imageView3, threeImageurl, savepath, saveName);
			break;
		case mTypeBigpic:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_bigpic, null);
			}
			TextView bigtitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_first_text);
			ImageView bigImg = ViewHolderUtil.get(convertView,
					R.id.infolist_item_first_img);
			bigtitleTxt.setText(title);
			if (isReaded) {
				bigtitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				bigtitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			// The big picture spans the width less 12 scaled units, at 16:9. At 1080 px and
			// density 3.0 this gives 1044 wide and 1044*9/16 = 587 high.
			int bigwidth = (int) (windowWidth - 12 * density);
			int bigheight = bigwidth * 9 / 16;
			LinearLayout.LayoutParams bigParams = new LinearLayout.LayoutParams(
					bigwidth, bigheight);
			bigImg.setLayoutParams(bigParams);
			loadImage(bigImg, oneImageurl, savepath, saveName);
			break;
		case mTypeLeftOneRightTwo:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_leftonerighttwo, null);
			}
			TextView leftonetitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			TextView leftonetimeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			ImageView rightbigImg = ViewHolderUtil.get(convertView,
					R.id.bigimage);
			ImageView leftsmallImg1 = ViewHolderUtil.get(convertView,
					R.id.small1);
			ImageView leftsmallImg2 = ViewHolderUtil.get(convertView,
					R.id.small2);
			leftonetitleTxt.setText(title);
			if (isReaded) {
				leftonetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				leftonetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			leftonetimeTxt.setText(times);
			// The big image takes two thirds of the width less 9.5 scaled units, and each small
			// image takes half the big one's width and height. At 1080 px and density 3.0 that is
			// (1051.5*2/3) = 701 by 525, and the small images are 350 by 262.
			int rightbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
			int rightbigHeight = rightbigWidth * 3 / 4;
			int leftsmallWidth = rightbigWidth / 2;
			int leftsmallHeight = rightbigHeight / 2;
			LinearLayout.LayoutParams rightbigParams = new LinearLayout.LayoutParams(
					rightbigWidth, rightbigHeight);
			LinearLayout.LayoutParams leftsmallParams = new LinearLayout.LayoutParams(
					leftsmallWidth, leftsmallHeight);
			rightbigImg.setLayoutParams(rightbigParams);
			leftsmallImg1.setLayoutParams(leftsmallParams);
			leftsmallImg2.setLayoutParams(leftsmallParams);
			// The first URL goes to the big image and the second and third to the small ones.
			loadImage(rightbigImg, oneImageurl, savepath, saveName);
			loadImage(leftsmallImg1, twoImageurl, savepath, saveName);
			loadImage(leftsmallImg2, threeImageurl, savepath, saveName);
			break;
		case mTypeLeftTwoRightOne:
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.infolist_item_lefttworightone, null);
			}
			TextView rightonetitleTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_title);
			TextView rightonetimeTxt = ViewHolderUtil.get(convertView,
					R.id.infolist_item_time);
			ImageView rightsmallImg1 = ViewHolderUtil.get(convertView,
					R.id.small1);
			ImageView rightsmallImg2 = ViewHolderUtil.get(convertView,
					R.id.small2);
			ImageView leftbigImg = ViewHolderUtil.get(convertView,
					R.id.bigimage);
			rightonetitleTxt.setText(title);
			if (isReaded) {
				rightonetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_isread));
			} else {
				rightonetitleTxt.setTextColor(activity.getResources().getColor(
						R.color.list_title_color));
			}
			rightonetimeTxt.setText(times);
			// The sizes mirror mTypeLeftOneRightTwo. Only the layout resource swaps which side
			// holds the big image.
			int leftbigWidth = (int) ((windowWidth - 9.5 * density) * 2 / 3);
			int leftbigHeight = leftbigWidth * 3 / 4;
			int rightsmallWidth = leftbigWidth / 2;
			int rightsmallHeight = leftbigHeight / 2;
			LinearLayout.LayoutParams leftbigParams = new LinearLayout.LayoutParams(
					leftbigWidth, leftbigHeight);
			LinearLayout.LayoutParams rightsmallParams = new LinearLayout.LayoutParams(
					rightsmallWidth, rightsmallHeight);
			leftbigImg.setLayoutParams(leftbigParams);
			rightsmallImg1.setLayoutParams(rightsmallParams);
			rightsmallImg2.setLayoutParams(rightsmallParams);
			loadImage(leftbigImg, oneImageurl, savepath, saveName);
			loadImage(rightsmallImg1, twoImageurl, savepath, saveName);
			loadImage(rightsmallImg2, threeImageurl, savepath, saveName);
			break;
		}

		return convertView;
	}

	/**
	 * Only the URL and the target view are handed to ImageLoadUtil.loadNetImage. savePath and
	 * saveName are not passed on.
	 */
	private void loadImage(ImageView imageView, String imageUrl,
			String savePath, String saveName) {
			ImageLoadUtil.loadNetImage(imageUrl, imageView, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					((ImageView) view).setImageBitmap(loadedImage);
				}
				
			});
	}


	/**
	 * Every branch sets the visibility of both the icon and the time, since rows are recycled and
	 * a row that once showed an icon must show the time again.
	 */
	private void setInfotypePic(final String infotype, final String poitype,
			ImageView imageView, TextView timeTxt) {
		// Info types "5" (link icon), "6" (video), "7" (map or street view) and "8" or "9" (topic)
		// each show an icon and hide the time. All other values, including null, hide the icon.
		if ("5".equals(infotype)) {
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_link_icon);
		} else if ("6".equals(infotype)) {
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_video_icon);
		} else if ("7".equals(infotype)) {
			// Within type "7", poitype "3" picks the street icon, and any other poitype picks the
			// map icon.
			if ("3".equals(poitype)) {// 街景
				imageView.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.info_lbsstreet_icon);
			} else {
				imageView.setVisibility(View.VISIBLE);
				timeTxt.setVisibility(View.GONE);
				imageView.setBackgroundResource(R.drawable.info_lbsmap_icon);
			}
		} else if ("8".equals(infotype) || "9".equals(infotype)) { // 专题
			imageView.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.GONE);
			imageView.setBackgroundResource(R.drawable.info_topic_icon);
		} else {
			imageView.setVisibility(View.GONE);
			timeTxt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Scale factor of the screen relative to 160 dpi, set once by computeViewSize. A 480 dpi
	 * screen gives 3.0.
	 */
	double density;

	int windowHeight;

	/**
	 * Width of the display in pixels, captured at construction. It is not refreshed if the screen
	 * later rotates.
	 */
	int windowWidth;

	/**
	 * 计算分辨率
	 */
	@SuppressWarnings("deprecation")
	private void computeViewSize() {
		// The metrics come from the default display of the activity's window manager, read once in
		// the constructor.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int densityDpi = dm.densityDpi;
		// Casting to double keeps fractional densities, so 240 dpi gives 1.5 rather than 1.
		density = (double) densityDpi / (double) 160;
		windowHeight = dm.heightPixels;
		windowWidth = dm.widthPixels;
	}
}
