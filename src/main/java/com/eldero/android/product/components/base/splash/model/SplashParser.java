/*
 * Turns the splash JSON response into SplashEntity objects and replaces the stored rows with them.
 * This happens only when the response carries both "pics" and a "flag" that FlagBlf reports as
 * different from the stored one. In every other case it returns an empty list, which SplashBlf
 * treats as no new pictures.
 */
package com.eldero.android.product.components.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.android.product.components.FlagBlf;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashParser {

    private Context context;
    private DbUtils db;
    public static SharedPreferences sharedPreference;
    public static int numtext = 0;
    public static int booksites = 0;

    public SplashParser(Context context) {
        // Leaves db null, so this instance cannot reach the database steps of parserSplash.
        this.context = context;
    }

    public SplashParser(Context context, DbUtils db) {
        this.context = context;
        this.db = db;
    }

    public ArrayList<SplashEntity> parserSplash(String json) {
        ArrayList<SplashEntity> al_sp = new ArrayList<SplashEntity>();
        // A null, empty or "{}" response skips parsing and returns the empty list.
        if (json != null && !"".equals(json) && !"{}".equals(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (!jsonObject.isNull("pics")) {
                    FlagBlf flagsData = new FlagBlf(context, db);
                    if (!jsonObject.isNull("flag")) {
                        String newflag = jsonObject.getString("flag");
                        // An unchanged flag leaves the stored rows as they are and returns an
                        // empty list.
                        if (!flagsData.isSame1("1", "5", newflag)) {
                            // All old rows are deleted before saving, so the stored set is
                            // replaced rather than merged.
                            db.deleteAll(SplashEntity.class);
                            JSONArray jsar = jsonObject.getJSONArray("pics");
                            for (int i = 0; i < jsar.length(); i++) {
                                JSONObject json2 = jsar.getJSONObject(i);
                                SplashEntity splashEntity = new SplashEntity();
                                String pic = json2.optString("pic", "");
                                String text = json2.optString("text", "");
                                String link = json2.optString("link", "");
                                // Entries without a picture are skipped, so the list can be
                                // shorter than the array, and file names follow list positions.
                                if (pic == null || "".equals(pic)) {
                                    continue;
                                }
                                splashEntity.setInfoImg(pic);
                                splashEntity.setText(text);
                                splashEntity.setLink(link);
                                al_sp.add(splashEntity);
                            }
                            db.saveOrUpdateAll(al_sp);
                        }
                    }

                }
            } catch (Exception e) {
                // On an exception the list still holds the entries added before it, while the save
                // may not have happened.
                e.printStackTrace();
            }
        }
        return al_sp;
    }

}
