/*
 * A JavaScript bridge through which a web page opens an image browser. The page calls getUrl with
 * a semicolon-joined list of image URLs, the URL of the tapped image and a "caption;title" string.
 * The method drops the separator image, finds the tapped image's position in what is left, packs
 * the list, position, caption and title into a Bundle, and starts WrapFragmentActivity from the
 * Activity given to the constructor.
 */
package com.eldero.android.product.components.base.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.eldero.android.product.components.WrapFragmentActivity;

import java.util.ArrayList;

public class WebViewInterfaceMethods {
	private Activity Cactivity;
	public WebViewInterfaceMethods(Activity activity) {
		this.Cactivity = activity;
	}
	
	private String cur_url;//当前地址
	private int curPos;
	private boolean isline = false;
	private String subContent;
	private String title;
	@JavascriptInterface
	public void getUrl(String urls,String img_url,String picBrowseNeed) {
		cur_url = img_url;
		// The caption is the part before the first semicolon and the title is the part after it;
		// any further parts are ignored.
		String[] need = picBrowseNeed.split(";");
		if(need.length > 0){
			subContent = need[0];
		}
		if(need.length > 1){
			title = need[1];
		}
		//查看全部图片
		Intent picIntent = new Intent(Cactivity,
				WrapFragmentActivity.class);
		String[] strs=urls.split(";");
		ArrayList<String> arrayList =new ArrayList<String>();
		for(int i=0;i<strs.length;i++){
			// The separator image line.png is left out of the list, so a match's index is its
			// place in the filtered list: for a;line.png;b with b current, curPos is 1.
			if (!"file:///android_asset/images/line.png".equals(strs[i])){
				arrayList.add(strs[i]);
			}else{
				isline=true;
			}
			if(cur_url.equals(strs[i])){
				curPos=arrayList.size()-1;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("pic_imgs", arrayList);
		bundle.putInt("curPos", curPos);
		bundle.putString("picture_text", subContent);
		bundle.putString("picture_title", title);
		picIntent.putExtra("bundle", bundle);
		// The started activity receives the Bundle under "bundle" and the value 13 under "type".
		picIntent.putExtra("type", 13);
		Cactivity.startActivity(picIntent);
	}
}
