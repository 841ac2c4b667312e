/*
 * Turns an InfoListEntity into a screen for it, chosen by its info type. intentActivity builds an
 * Intent that launches WrapFragmentActivity with a numeric "type" extra and a "bundle" extra.
 * getFragmentByInfotype builds the matching fragment directly, using the same bundle keys and
 * entity fields for each type, so a fragment gets the same arguments whichever way it is hosted.
 * Video entries (type "6") never get a fragment; they go to an external ACTION_VIEW handler
 * instead. The class keeps no state between calls.
 */
package com.eldero.android.product.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.base.article.fragment.ArticleLinkWebView;
import com.eldero.android.product.components.base.article.fragment.ArticleSingleFragment;
import com.eldero.android.product.components.base.column.fragment.ColumnScrollFragment;
import com.eldero.android.product.components.base.infoList.fragment.InfoListFragment;
import com.eldero.android.product.components.base.infoList.model.InfoListEntity;
import com.eldero.android.product.components.base.photoBrowse.PhotoFragment;
import com.eldero.android.product.components.traffic.lbsMap.LBSMapFragment;
import com.eldero.android.product.components.traffic.lbsStreet.LBSStreetFragment;

public class ListIntentMethod {
	/**
	 * Maps an entry's info type to an Intent for WrapFragmentActivity; each "type" extra must
	 * match a case in WrapFragmentActivity.addFragmentByType, e.g. info type "4" sends 13, which
	 * opens PhotoFragment. Returns null for a type "6" entry without a URL and a type "7" entry
	 * without a location.
	 */
	public static Intent intentActivity(Context context,InfoListEntity infoListEntity,String from,String tragetName){
		// Whichever branch matches fills this one Intent. "from" and "tragetName" travel inside
		// the bundle, not as top-level extras, so WrapFragmentActivity always takes its type-based
		// path for these intents.
		Intent intent = new Intent();
		String infotype = infoListEntity.getInfoType();
		if("4".equals(infotype)){
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", infoListEntity.getResourceId());
			bundle.putString("titleid", infoListEntity.getInfoId());
			bundle.putSerializable("infoListEntity", infoListEntity);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 13);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("5".equals(infotype)){
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", infoListEntity);
			bundle.putString("hudongurl", infoListEntity.getUrl());
			bundle.putString("title", infoListEntity.getInfotitle());
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 9);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("6".equals(infotype)){
			// Type "6" sets no component. ACTION_VIEW with MIME type video/mp4 lets the system
			// pick a video player, and no "type" or "bundle" extra is added.
			intent.setAction(Intent.ACTION_VIEW); 
            String url = infoListEntity.getUrl() ; 
            // A null or empty URL shows a toast and returns null, so the caller must check the
            // result before calling startActivity.
            if(url == null || "".equals(url)){
                MyToast.getInstance().showToast("没有视频地址", context);
                intent = null ;
                return intent ;
            }
            Uri uri = Uri.parse(url);  
            intent.setDataAndType(uri, "video/mp4"); 
			return intent;
		}else if("7".equals(infotype)){
			String poilocation = infoListEntity.getPoiLocation();
			String poitype = infoListEntity.getPoitype();
			// Without a location there is nothing to show; callers start nothing for null.
			if(poilocation == null || "".equals(poilocation)){
				return null;
			}
			// Poi type "3" opens the street view (type 11) with integer coordinates. Any other poi
			// type opens the map (type 10) with the coordinate strings as written, plus the
			// address.
			if("3".equals(poitype)){
				if(poilocation != null && !"".equals(poilocation)){
					String [] result = poilocation.split(",");
					// poilocation is read as "latitude,longitude" and each part is scaled to
					// millionths of a degree, truncated toward zero. For example, "30.5,120.25"
					// gives 30500000 and 120250000. A part that is not a number makes parseDouble
					// throw NumberFormatException.
					int latitude = (int)(Double.parseDouble(result[0])*1e6);
			        int longitude = (int)(Double.parseDouble(result[1])*1e6);
					Bundle bundle = new Bundle();
					bundle.putInt("latitude", latitude);
					bundle.putInt("longitude", longitude);
					bundle.putSerializable("listEntity", infoListEntity);
					bundle.putString("tragetName", tragetName);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 11);
					intent.setClass(context, WrapFragmentActivity.class);
				}
			}else{
				if(poilocation != null && !"".equals(poilocation)){
					String [] result = poilocation.split(",");
					// Unlike the street branch, these coordinates are not parsed, so
					// LBSMapFragment receives the text exactly as it appears in poilocation.
					String latitude = result[0];
			        String longitude = result[1];
					Bundle bundle = new Bundle();
					bundle.putString("latitude", latitude);
					bundle.putString("longitude", longitude);
					bundle.putString("address", infoListEntity.getAddress());
					bundle.putSerializable("listEntity", infoListEntity);
					bundle.putString("tragetName", tragetName);
					intent.putExtra("bundle", bundle);
					intent.putExtra("type", 10);
					intent.setClass(context, WrapFragmentActivity.class);
				}
			}
		}else if("8".equals(infotype)){
			// Type "8" passes the subject id from getZtid as "resourceid" to an info list (type
			// 4). Type "9" below passes the same id as "channelId" to a column view (type 1).
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", infoListEntity.getZtid());
			bundle.putString("title", infoListEntity.getZname());
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 4);
			intent.setClass(context, WrapFragmentActivity.class);
		}else if("9".equals(infotype)){
			Bundle bundle = new Bundle();
			bundle.putString("channelId", infoListEntity.getZtid());
			bundle.putString("title", infoListEntity.getZname());
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 1);
			intent.setClass(context, WrapFragmentActivity.class);
		}else{
			// Every other info type opens a single article (type 5), including unknown values and
			// null. getFragmentByInfotype is stricter and accepts only "1", "2" and "3".
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", infoListEntity);
			bundle.putString("from", from);
			bundle.putString("tragetName", tragetName);
			intent.putExtra("bundle", bundle);
			intent.putExtra("type", 5);
			intent.setClass(context, WrapFragmentActivity.class);
		}
		return intent;
	}
	/**
	 * 根据infotype跳转到具体类型
	 */
	public static Fragment getFragmentByInfotype(Context context,InfoListEntity infoListEntity,String from,String tragetName){
		// Stays null, so the method returns null, for type "6", for type "7" without a location,
		// and for any info type outside the handled set. Unlike intentActivity, the bundles for
		// types 4, 5, 8 and 9 carry no "from" value.
		Fragment fragment = null;
		String infotype = infoListEntity.getInfoType();
		if("4".equals(infotype)){
			fragment = new PhotoFragment();
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", infoListEntity.getResourceId());
			bundle.putString("titleid", infoListEntity.getInfoId());
			bundle.putSerializable("infoListEntity", infoListEntity);
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}else if("5".equals(infotype)){
			fragment = new ArticleLinkWebView();
			Bundle bundle = new Bundle();
			bundle.putSerializable("listEntity", infoListEntity);
			bundle.putString("hudongurl", infoListEntity.getUrl());
			bundle.putString("title", infoListEntity.getInfotitle());
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}else if("6".equals(infotype)){
			// Video entries are launched here as a side effect by handing the URL to an external
			// player through ACTION_VIEW. Null is returned so the caller adds no fragment; with no
			// URL, only the toast is shown.
			Intent intent = new Intent();  
			intent.setAction(Intent.ACTION_VIEW); 
            String url = infoListEntity.getUrl() ; 
            if(url == null || "".equals(url)){
                MyToast.getInstance().showToast("没有视频地址", context);
                return null;
            }
            Uri uri = Uri.parse(url) ;  
            intent.setDataAndType(uri, "video/mp4");  
            context.startActivity(intent) ;
            return null;
		}else if("7".equals(infotype)){
			String poilocation = infoListEntity.getPoiLocation();
			String poitype = infoListEntity.getPoitype();
			// There is no early return here: a null or empty location leaves fragment null. The
			// poi type picks LBSStreetFragment for "3", with coordinates in millionths of a
			// degree, or LBSMapFragment for anything else, with the raw strings. These match
			// intentActivity's types 11 and 10.
			if("3".equals(poitype)){
				if(poilocation != null && !"".equals(poilocation)){
					String [] result = poilocation.split(",");
					int latitude = (int)(Double.parseDouble(result[0])*1e6);
			        int longitude = (int)(Double.parseDouble(result[1])*1e6);
					Bundle bundle = new Bundle();
					bundle.putInt("latitude", latitude);
					bundle.putInt("longitude", longitude);
					bundle.putSerializable("listEntity", infoListEntity);
					bundle.putString("tragetName", tragetName);
					fragment =  new LBSStreetFragment();
					fragment.setArguments(bundle);
				}
			}else{
				if(poilocation != null && !"".equals(poilocation)){
					String [] result = poilocation.split(",");
					String latitude = result[0];
			        String longitude = result[1];
					Bundle bundle = new Bundle();
					bundle.putString("latitude", latitude);
					bundle.putString("longitude", longitude);
					bundle.putString("address", infoListEntity.getAddress());
					bundle.putSerializable("listEntity", infoListEntity);
					bundle.putString("tragetName", tragetName);
					fragment =  new LBSMapFragment();
					fragment.setArguments(bundle);
				}
			}

		}else if("8".equals(infotype)){
			fragment = new InfoListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("resourceid", infoListEntity.getZtid());
			bundle.putString("title", infoListEntity.getZname());
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}else if("9".equals(infotype)){
			fragment = new ColumnScrollFragment();
			Bundle bundle = new Bundle();
			bundle.putString("channelId", infoListEntity.getZtid());
			bundle.putString("title", infoListEntity.getZname());
			bundle.putString("tragetName", tragetName);
			fragment.setArguments(bundle);
		}else{
			// Only "1", "2" and "3" map to an article. Any other value, including null, yields
			// null, which the caller has to check before adding the fragment.
			if("1".equals(infotype) || "2".equals(infotype) || "3".equals(infotype)){
				fragment = new ArticleSingleFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("listEntity", infoListEntity);
				bundle.putString("from", from);
				bundle.putString("tragetName", tragetName);
				fragment.setArguments(bundle);
			}else{
				fragment = null;
			}
		}
		return fragment;
	}
}
