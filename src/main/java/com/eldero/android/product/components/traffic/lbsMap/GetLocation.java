/*
 * Gets the device's latitude and longitude and stores them in the "mapinfo" preferences, where
 * LBSMapFragment later reads them. There are two paths: getMyLocation reads the platform's cached
 * network fix, and locate starts the Baidu location client, whose listener also stores the address
 * and city. Each path that stores a position then calls LocationChange.geocoder. geocoder rewrites
 * the same latitude and longitude keys with converted values, so a reader may see either the raw
 * pair or the converted pair, depending on timing.
 */
package com.eldero.android.product.components.traffic.lbsMap;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * @description:获取当前经纬度
 */
public class GetLocation{

	/**
	 * Static, so each new GetLocation replaces the client for every user of this field, including
	 * earlier instances.
	 */
	public static LocationClient mLocClient;
	LocationClientOption option;
	private double latitude;  //纬度
	private double longitude; //经度
	private String locationName;//当前位置
	private String locationCity;//当前城市
	private Context mContext;

	/**
	 * 构造器
	 * @param mContext
	 */
	public GetLocation(Context mContext) {
		mLocClient = new LocationClient(mContext);
		option=new LocationClientOption();
		this.mContext=mContext;
	}

	/**
	 * 通过定位提供者获取经纬度
	 * */
	public void getMyLocation(){
		final LocationManager locationManager=(LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		//创建定位接听器
		LocationListener locationListener=new LocationListener() {
			//状态改变
			@Override
			public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			}

			//定位提供者可用
			@Override
			public void onProviderEnabled(String arg0) {
			}

			//定位提供者不可用
			@Override
			public void onProviderDisabled(String arg0) {
			}

			// The first fix leaves the provider's last known fix for the next call, so the
			// listener is removed then.
			@Override
			public void onLocationChanged(Location arg0) {
				locationManager.removeUpdates(this);
			}
		};
		//注册定位接听器
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000,0,
				locationListener);
		// Reads the cached network fix right away; the listener registered above stores no update,
		// so nothing is stored when no earlier fix exists.
		Location local =locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(local!=null){
			latitude = local.getLatitude();
			longitude = local.getLongitude();
			
			// Latitude and longitude are committed separately before geocoder runs, because
			// geocoder reads both back from these preferences to build its request.
			SharedPreferences pre = mContext.getSharedPreferences("mapinfo",Context.MODE_PRIVATE);
			pre.edit().putString("latitude",String.valueOf(latitude)).commit();
			pre.edit().putString("longitude",String.valueOf(longitude)).commit(); 
			new LocationChange().geocoder(mContext);
		}
	}
	/**
	 * 通过百度定位客户端获取经纬度
	 */

	public void locate(){
		// Options are set and then applied with setLocOption before start(); each call to locate
		// registers a new listener on the shared client.
		option.setAddrType("all");
		option.setPoiExtraInfo(true);
		option.setPriority(LocationClientOption.NetWorkFirst);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(new MyLocationListenner());
		mLocClient.start();
	}
	/***
     * 百度地图定位
     *
     */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Runs for each fix the client delivers: all four values go through one editor and a
		 * single commit, and then geocoder converts the stored pair. A null location leaves the
		 * stored values unchanged.
		 */
		public void onReceiveLocation(BDLocation location) {
			if (location != null){
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				locationName = location.getAddrStr();
				locationCity = location.getCity();
				SharedPreferences pre = mContext.getSharedPreferences("mapinfo",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=pre.edit();
				editor.putString("latitude",Double.toString(latitude));
				editor.putString("longitude", Double.toString(longitude)); 
				editor.putString("locationName",locationName);
				editor.putString("locationCity",locationCity);
				editor.commit();
				new LocationChange().geocoder(mContext);
			}

		}

		public void onReceivePoi(BDLocation poiLocation) {
		}

	}
	
}
