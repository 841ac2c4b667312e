/*
 * Fetches a social-security record for an account and reports the outcome to the caller's Handler
 * as a bare message code. The request goes out through NetRequestOnThread, and a successful reply
 * is handed to SocialSecurityParser, whose static fields hold the parsed data. The messages carry
 * no payload, and failures may also show a toast through the Activity.
 */
package com.eldero.android.product.components.payment.socialSecurity.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;

import org.json.JSONException;

public class SocialSecurityBlf {
    private Activity activity;
    private Handler handler;
    /**
     * The Handler receives every result code, and the Activity supplies strings and the context
     * for toasts.
     */
    public SocialSecurityBlf(Handler handler,Activity activity){
        this.handler = handler;
        this.activity = activity;
    }

    /**
     * 请求认证接口
     */
    public void requestSheBaoInfoTask(String account,String password) {
        String strUrl = BaseRequestUrl.getInstance().getUrlSheBao(account,password);
        // This value is passed through to the request, but neither callback below reads the
        // loadType it gets back.
        int loadType = 110;
        NetRequestOnThread.getRequestOnThread(strUrl,loadType, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values , int loadType) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                try {
                    // True means the parser found no errorCode and built a new entity, so 111
                    // signals readable data. Both an error reply and the literal "outime" body
                    // come back false and are sent as 444.
                    if(SocialSecurityParser.parseSheBao(jsonBack)){
                        Message message = new Message();

                        message.what = 111;

                        handler.sendMessage(message);
                    }else{
                        Message message  = new Message();
                        message.what = 444;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = new Message();

                    message.what = 0;

                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(Bundle values , int loadType) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if(Constant.BAD_NetWork.equals(jsonBack)){
                    //网络故障
                    MyToast.getInstance().showToast(activity.getString(R.string.bad_net), activity);

                }else if(Constant.SERVER_ERROR.equals(jsonBack)){
                    //服务器错误
                    MyToast.getInstance().showToast(activity.getString(R.string.nomore), activity);
                }

                // Code 0 is sent on every failure, after any toast, whether or not the reply
                // matched one of the two known markers.
                Message message = new Message();

                message.what = 0;
                handler.sendMessage(message);

            }
        });
    }


}
