/*
 * Keeps the splash pictures in one of two directories, numbered 1 and 2 under SYSTEM_SPLASHPATH,
 * with the preference "index" naming the active one. getsplashImages lists the files of the active
 * directory. downloadImages, on its own thread, loads the stored SplashEntity rows, asks the
 * server for pictures using a stored flag, and hands the response to SplashParser. New pictures
 * are written to the other directory, which then becomes active. Without new pictures, the stored
 * entities' images are saved again when the file count no longer matches. Every run ends by
 * sending message 123 to the caller's handler.
 */
package com.eldero.android.product.components.base.splash.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.BitmapUtil;
import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.FileUtil;
import com.eldero.android.platform.utils.SharedPreferencesUtil;
import com.eldero.android.platform.utils.httpRequest.HttpUtil;
import com.eldero.android.platform.utils.httpRequest.NetStateUtil;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseRequestUrl;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;

public class SplashBlf {

    private DbUtils db;
    private Context context;
    /**
     * Kept between calls on the same instance. Without a network the previous response, initially
     * empty, is parsed again.
     */
    private String json = "";
    private SharedPreferencesUtil sharedPreferences;

    public SplashBlf(Context context) {
        this.context = context;
        sharedPreferences = new SharedPreferencesUtil(context, "jmport");
        db = DbUtils.create(context, "jmportal.db", 1, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    public ArrayList<String> getsplashImages() {
        // Defaults to directory 1 when the preference has never been written.
        int index = sharedPreferences.getInt("index", 1);
        ArrayList<String> al_splash = new ArrayList<String>();
        File file = new File(Constant.SYSTEM_SPLASHPATH + index + "/");
        // A missing directory is created and an empty list is returned, so the caller falls back
        // to its bundled image.
        if (!file.exists()) {
            file.mkdirs();
        } else {
            // list can return null, and the names come in no guaranteed order.
            String[] str = file.list();
            if (str != null && str.length > 0) {
                for (int i = 0; i < str.length; i++) {
                    al_splash.add(Constant.SYSTEM_SPLASHPATH + index + "/" + str[i]);
                }
            }
        }
        return al_splash;
    }

    /**
     * 下载图片
     */
    public void downloadImages(final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                int index = sharedPreferences.getInt("index", 1);
                // Stays an empty array when the directory had to be created, so its length
                // compares as 0 below.
                String[] str = {};
                ArrayList<SplashEntity> splashList = new ArrayList<SplashEntity>();

                try {
                    // If the query throws, splashList keeps the empty list. A null result is
                    // handled by the check further down.
                    splashList = (ArrayList<SplashEntity>) db
                            .findAll(SplashEntity.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }

                File filesplash = new File(Constant.SYSTEM_SPLASHPATH + index
                        + "/");
                if (!filesplash.exists()) {
                    filesplash.mkdirs();
                } else {
                    str = filesplash.list();
                }
                FlagBlf flagBlf = new FlagBlf(context, db);
                // The flag stored under keys "1" and "5" is sent with the request URL.
                String flag = flagBlf.queryFlag("1", "5");
                String strUrl = BaseRequestUrl.getInstance().getUrlSplash(flag);
                if (NetStateUtil.NetworkIsAvailable(Constant.context)) {
                    json = HttpUtil.getRequest(strUrl);
                }
                ArrayList<SplashEntity> picArrayList = new ArrayList<SplashEntity>();
                SplashParser parserSplash = new SplashParser(context, db);
                picArrayList = parserSplash.parserSplash(json);
                if (picArrayList == null || picArrayList.size() == 0) {
                    // Saves the stored entities' images again only when the file count differs
                    // from the entity count. For example, 3 entities and 2 files save splash0,
                    // splash1 and splash2 again.
                    if (splashList != null && (str == null || str.length != splashList.size())) {
                        for (int i = 0; i < splashList.size(); i++) {
                            String infoImg = splashList.get(i).getInfoImg();
                            BitmapUtil.savePicByBitmap(infoImg, Constant.SYSTEM_SPLASHPATH
                                    + index + "/", "splash" + i);
                        }
                    }
                } else {
                    // Toggles the active directory: 1 becomes 2, and 2 or any other value becomes
                    // 1.
                    if (index == 1) {
                        index = 2;
                        sharedPreferences.putInt("index", 2);
                    } else {
                        index = 1;
                        sharedPreferences.putInt("index", 1);
                    }
                    // Emptying the target directory first keeps older files from being listed
                    // beside the new ones.
                    FileUtil.delFile(Constant.SYSTEM_SPLASHPATH + index + "/");
                    for (int i = 0; i < picArrayList.size(); i++) {
                        BitmapUtil.savePicByBitmap(picArrayList.get(i).getInfoImg(),
                                Constant.SYSTEM_SPLASHPATH + index + "/", "splash" + i);
                    }
                }
                // Sent on every path, including when nothing was downloaded, so the fragment
                // always re-reads its pictures.
                Message message = new Message();
                message.what = 123;
                handler.sendMessage(message);

            }
        }.start();
    }

}
