/*
 * Loads the channel list in two ways. getChannelsList reads the cached channels table on a worker
 * thread and posts it with what 123. requestChannels asks the server with tag BASE_CHANNElS, with
 * this object as listener. A successful reply goes to IndexFrameParserJson, which rewrites the
 * table and signals the handler, so a receiver that answers BASE_CHANNElS by calling
 * getChannelsList gets the fresh rows. On failure a toast is shown for the two known error
 * strings, and REQUEST_FAIL is posted either way.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/***
 * 栏目
 *
 *
 */
public class IndexFrameBlf implements NetRequestListener {
    /**
     * Used both as the request tag and as the message what for a finished refresh, so its value 0
     * must differ from 123 and from BaseConfig.REQUEST_FAIL for the handler to tell the messages
     * apart.
     */
    public static int BASE_CHANNElS = 0;

    private Handler handler;
    private DbUtils db;
    private Context context;


    public IndexFrameBlf(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Opens the same database name and version as FavoriteBlf, so both see the same tables.
        db = DbUtils.create(context, "jmportal.db", 1, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
    }

    /**  查询本地数据库中的栏目表 */
    public void getChannelsList() {
        new Thread() {
            @Override
            public void run() {
                ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
                try {
                    // If findAll returns null, the message carries null, which the receiver has to
                    // check.
                    list = (ArrayList<IndexFrameEntity>) db.findAll(IndexFrameEntity.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.what = 123;
                message.obj = list;
                handler.sendMessage(message);
            }
        }.start();
    }

    /** 请求服务器获取栏目  **/
    public void requestChannels() {
        String url = BaseRequestUrl.getInstance().getChannleUrl();
        NetRequestOnThread.getRequestOnThread(url, BASE_CHANNElS, this);
    }

    @Override
    public void onSuccess(Bundle values, int tag) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        // The parser gets this db, so its writes land in the table that getChannelsList reads.
        IndexFrameParserJson parserJson = new IndexFrameParserJson(context, db);
        // Replies with any other tag are ignored and post nothing.
        if(tag == BASE_CHANNElS){
            parserJson.parserChannles(jsonBack,handler);
        }
    }

    @Override
    public void onFail(Bundle values, int tag) {
        String jsonBack = values.getString(Constant.JSON_BACK);
        if (Constant.BAD_NetWork.equals(jsonBack)) {
            MyToast.getInstance().showToast(context.getString(R.string.bad_net), context);
        } else if ((Constant.SERVER_ERROR).equals(jsonBack)) {
            MyToast.getInstance().showToast(context.getString(R.string.server_error), context);
        }Message message = new Message();
        message.what = BaseConfig.REQUEST_FAIL;
        handler.sendMessage(message);
    }
}
