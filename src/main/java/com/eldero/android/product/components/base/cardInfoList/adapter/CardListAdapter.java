/*
 * Renders CardEntity rows in two layouts chosen by infotype. Type 1 becomes a tag header over an
 * image pager whose caption follows the selected page. Every other type becomes one info row with
 * a title, a formatted time and an optional thumbnail, and the tag shows only for type 3.
 * notifyChanged swaps in a new list reference and refreshes.
 */
package com.eldero.android.product.components.base.cardInfoList.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.utils.TimeConvertUtil;
import com.eldero.android.platform.utils.ViewHolderUtil;
import com.eldero.android.product.components.base.cardInfoList.model.CardEntity;
import com.eldero.android.product.components.base.infoList.adapter.InfolistBannerAdapter;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 卡片列表：infotype 1 为一个标签开头的滚动图片卡（标签名、图片、当前图片的标题），
 * 其余（2 卡片、3 单条、4 尾条）为一条信息；单条的卡片自己带标签名。
 */
public class CardListAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<CardEntity> list;

	public CardListAdapter(Activity activity, ArrayList<CardEntity> list) {
		this.activity = activity;
		this.list = list;
	}

	public void notifyChanged(ArrayList<CardEntity> changelist) {
		list = changelist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Must agree with the branch in getView; otherwise a pager row could come back as
		// convertView for an info row, and the view lookups would find the wrong views.
		return list.get(position).getInfotype() == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardEntity card = list.get(position);
		if (card.getInfotype() == 1) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_item_pager, null);
			}
			TextView tagTxt = ViewHolderUtil.get(convertView, R.id.card_tag_txt);
			ViewPager pager = ViewHolderUtil.get(convertView, R.id.card_pager);
			final TextView titleTxt = ViewHolderUtil.get(convertView, R.id.card_pager_title);
			final ArrayList<InfoListEntity> infolist = card.getInfolist();
			tagTxt.setText(card.getCardTagEntity().getTagname());
			// A fresh banner adapter and listener are set on every bind, so a recycled pager row
			// shows the new card's pictures rather than the previous card's.
			pager.setAdapter(new InfolistBannerAdapter(activity, infolist));
			pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					// The banner adapter repeats the pictures, so the page index is folded back
					// into the list: with 3 items, page 1500 maps to item 0.
					titleTxt.setText(infolist.get(position % infolist.size()).getInfotitle());
				}
			});
			if (infolist.size() > 0) {
				// With more than one item the pager starts at size*500, the middle of the
				// size*1000 pages, so it can be swiped both ways. For example, 4 items start at
				// page 2000 of 4000, which is item 0.
				pager.setCurrentItem(infolist.size() > 1 ? infolist.size() * 500 : 0);
				titleTxt.setText(infolist.get(0).getInfotitle());
			}
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.card_item_info, null);
			}
			TextView tagTxt = ViewHolderUtil.get(convertView, R.id.card_tag_txt);
			TextView titleTxt = ViewHolderUtil.get(convertView, R.id.card_item_title);
			TextView timeTxt = ViewHolderUtil.get(convertView, R.id.card_item_time);
			ImageView image = ViewHolderUtil.get(convertView, R.id.card_item_image);
			InfoListEntity info = card.getCardInfoEntity();
			tagTxt.setVisibility(card.getInfotype() == 3 ? View.VISIBLE : View.GONE);
			tagTxt.setText(card.getCardTagEntity().getTagname());
			titleTxt.setText(info.getInfotitle());
			// Long.parseLong throws on an empty or non-numeric value, so info.getTime must hold
			// digits.
			timeTxt.setText(TimeConvertUtil.formatDate1(Long.parseLong(info.getTime())));
			String imageurl = info.getImageurl();
			if (imageurl != null && !"".equals(imageurl)) {
				image.setVisibility(View.VISIBLE);
				// imageurl may list several URLs separated by commas; only the first is shown.
				ImageLoadUtil.loadNetImage(imageurl.split(",")[0], image, null);
			} else {
				image.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
