/*
 * Turns the server's channel JSON into rows of the channels table and tells the handler how it
 * went. A reply with a modecode is an error: its message, if any, is toasted and REQUEST_FAIL is
 * sent. Otherwise the reply's flag is checked through FlagBlf. Only when the flag differs are the
 * old rows deleted and the channels array parsed, saved and followed by BASE_CHANNElS, while an
 * unchanged flag sends REQUEST_FAIL. Any exception also sends BASE_CHANNElS, so the receiver
 * re-reads whatever the table holds.
 */
package com.eldero.android.product.components.base.indexFrame.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.ImageLoadUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.components.FlagBlf;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexFrameParserJson {
    private DbUtils db;
    private Context context;

    /**
     * Leaves db null; parserChannles needs the database, so it should only be called on an
     * instance from the two-argument constructor.
     */
    public IndexFrameParserJson(Context context) {
        this.context = context;
    }

    public IndexFrameParserJson(Context context, DbUtils db) {
        this.context = context;
        this.db = db;
    }


    /**
     * 解析栏目
     *
     */
    public void parserChannles(String json, Handler handler) {
        ArrayList<IndexFrameEntity> list = new ArrayList<IndexFrameEntity>();
        FlagBlf flagsData = new FlagBlf(context, db);
        // One message per call; each of the three paths below sends it once.
        Message message = new Message();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // isNull is true for a missing key and for JSON null, so only a present, non-null
            // modecode counts as an error.
            if (!jsonObject.isNull("modecode")) {
                String str = jsonObject.optString("message", "");
                if (str != null && !"".equals(str)) {
                    MyToast.getInstance().showToast(str, context);
                }
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);

            } else {
                String newflag = jsonObject.optString("flag", "");
                // When FlagBlf reports the flag unchanged, the table is left as it is.
                if (!flagsData.isSame1("1", "1", newflag)) {
                    // 先将之前存入的数据删光
                    db.deleteAll(IndexFrameEntity.class);
                    // A missing or empty channels array leaves the table empty after the delete,
                    // yet BASE_CHANNElS is still sent.
                    JSONArray jsonArray = jsonObject.optJSONArray("channels");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            IndexFrameEntity entity = new IndexFrameEntity();
                            // A non-object entry gives null here, and the next line then throws;
                            // the catch below runs after the table was cleared and before anything
                            // was saved.
                            JSONObject jsonObject2 = jsonArray.optJSONObject(i);
                            entity.setId(jsonObject2.optString("id", ""));
                            entity.setName(jsonObject2.optString("name", ""));
                            entity.setType(jsonObject2.optString("type", ""));
                            entity.setColtype(jsonObject2.optString("coltype", ""));
                            entity.setCommontype(jsonObject2.optString("commontype", ""));
                            entity.setHudongType(jsonObject2.optString("hudongtype", ""));
                            entity.setHudongUrl(jsonObject2.optString("hudongurl", ""));
                            String firstpic = jsonObject2.optString("firstpic", "");
                            ImageLoadUtil.deleteCache(firstpic);
                            entity.setFirstPic(firstpic);
                            entity.setBannerid(jsonObject2.optString("bannerid", ""));
                            entity.setIslogin(jsonObject2.optString("islogin", ""));
                            // optInt also accepts numeric strings, so "3" becomes 3, and a missing
                            // key gives 0.
                            entity.setOrderid(jsonObject2.optInt("orderid", 0));
                            entity.setHavenew(jsonObject2.optString("havenew", ""));
                            entity.setWeibotype(jsonObject2.optString("weibotype", ""));
                            list.add(entity);
                        }
                        // Rows are saved only after every entry is parsed, so a failure partway
                        // saves none of this batch.
                        db.saveOrUpdateAll(list);
                    }
                    // 存入成功
                    message.what = IndexFrameBlf.BASE_CHANNElS;
                } else {
                    // flag相同，不需要解析
                    message.what = BaseConfig.REQUEST_FAIL;
                }
                handler.sendMessage(message);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reported the same way as a success, so the receiver re-reads the table, which may
            // now be empty.
            message.what = IndexFrameBlf.BASE_CHANNElS;
            handler.sendMessage(message);
        }
    }





}
