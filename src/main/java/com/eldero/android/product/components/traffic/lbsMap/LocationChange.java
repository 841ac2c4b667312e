/*
 * Converts the stored latitude and longitude through the Baidu geoconv web service and writes the
 * result back into the same "mapinfo" keys. geocoder reads the pair and sends a threaded request,
 * and the success callback parses the reply; a failed request changes nothing.
 */
package com.eldero.android.product.components.traffic.lbsMap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:经纬度转换
 *
 */
public class LocationChange {

	public void geocoder(final Context mContext) {
		final SharedPreferences pre = mContext.getSharedPreferences("mapinfo",Context.MODE_PRIVATE);
		String lat = pre.getString("latitude","");
		String lng = pre.getString("longitude","");
		// Longitude is placed first, matching the x-then-y fields read back from the reply; if
		// nothing is stored, both coordinates are empty.
		String url = "http://api.map.baidu.com/geoconv/v1/?coords="+ lng + "," + lat + "&from=1&to=5&ak=YOUR_BAIDU_AK";
		NetRequestOnThread.getRequestOnThread(url, 0, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle bundle, int reqType) {
				String jsonDate = bundle.getString(Constant.JSON_BACK);
				// Replies that are null, empty, contain "errorCode" or equal "outime" are skipped,
				// so the stored pair keeps its earlier values.
				if (jsonDate != null && !"".equals(jsonDate)
						&& !jsonDate.contains("errorCode")
						&& !"outime".equals(jsonDate)) {
					try {
						JSONObject json = new JSONObject(jsonDate);
						JSONArray jsonarray = json.getJSONArray("result");
						JSONObject jsonobj;
						// Each element of "result" overwrites the keys, so with several entries
						// the last one wins; x becomes longitude and y becomes latitude.
						for(int i=0;i<jsonarray.length();i++){
							jsonobj = new JSONObject(jsonarray.get(i).toString());
							if(!jsonobj.isNull("x")){
								pre.edit().putString("longitude",String.valueOf(jsonobj.getDouble("x"))).commit();
							}
							if(!jsonobj.isNull("y")){
								pre.edit().putString("latitude",String.valueOf(jsonobj.getDouble("y"))).commit();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(Bundle bundle, int reqType) {

			}
		});

	}
}
