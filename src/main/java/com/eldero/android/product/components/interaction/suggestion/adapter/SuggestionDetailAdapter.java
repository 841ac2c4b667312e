/*
 * Pages through suggestion topics with one WebView per page. instantiateItem inflates and attaches
 * the page, records it under its position, then asks SuggestionBlf for that topic's body. The
 * service replies through the Handler built in the constructor, which reads arg1 as the page
 * position. destroyItem drops the map entry, so a reply for a page already torn down finds null
 * and is ignored.
 */
package com.eldero.android.product.components.interaction.suggestion.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldero.android.product.components.interaction.suggestion.model.SuggestionBlf;
import com.eldero.android.product.components.interaction.suggestion.model.SuggestionListEntity;
import com.eldero.sdgzt.jmportal.activity.R;

import java.util.ArrayList;

/**
 * 意见征集正文，一个主题一页：页面建立时请求正文（先读本地缓存），回来后按位置显示到该页
 */
@SuppressLint("HandlerLeak")
public class SuggestionDetailAdapter extends PagerAdapter {
	private Activity activity;
	private ArrayList<SuggestionListEntity> list;
	private SuggestionBlf ideaLevyService;
	/** 已建立的页面，按位置 */
	private SparseArray<WebView> pages = new SparseArray<WebView>();

	public SuggestionDetailAdapter(Activity activity, ArrayList<SuggestionListEntity> list) {
		this.activity = activity;
		this.list = list;
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				WebView webView = pages.get(msg.arg1);
				// Only content messages update a page; the null check skips positions whose page
				// was destroyed before the reply arrived.
				if (msg.what == SuggestionBlf.IDEALEVY_CONTENT && webView != null) {
					// The reply object is taken as an HTML string, loaded with empty base and
					// history URLs.
					webView.loadDataWithBaseURL("", (String) msg.obj, "text/html", "utf-8", "");
				}
			}
		};
		ideaLevyService = new SuggestionBlf(activity, handler);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is its own key, since instantiateItem returns the WebView itself, so an
		// identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebView webView = (WebView) LayoutInflater.from(activity).inflate(R.layout.suggestion_detail_item, container, false);
		container.addView(webView);
		pages.put(position, webView);
		ideaLevyService.requestIdeaLevyContent(position, list.get(position).getSolicitationID());
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		pages.remove(position);
	}
}
