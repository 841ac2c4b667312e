/*
 * Wraps the leader-mail server calls and the local records of submitted letters for one Activity.
 * Each public request method builds a URL with BaseRequestUrl and runs it through
 * NetRequestOnThread, or through the local postRequest for the form POST with an attachment. The
 * reply is parsed with ParserHuDongPlatform or passed on raw, and the result goes to the caller's
 * Handler as a Message. Replies are told apart by message.arg1, except getFileList, which sets
 * what, and failure messages, which set what to BaseConfig.REQUEST_FAIL. Login state lives in the
 * "user" SharedPreferences, and saved submissions live in the xUtils database "jmportal.db",
 * filtered by BaseConfig.SYSID.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.platform.utils.Constant;
import com.eldero.android.platform.utils.httpRequest.NetRequestListener;
import com.eldero.android.platform.utils.httpRequest.NetRequestOnThread;
import com.eldero.android.product.config.BaseConfig;
import com.eldero.android.product.config.BaseRequestUrl;
import com.eldero.sdgzt.jmportal.activity.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderMailBlf {
    /**
     * Bundle key under which the local postRequest stores the response body; the attachment
     * submitFile reads its reply from this key instead of Constant.JSON_BACK.
     */
    public static final String JSON_DATA = "json_data";

    private Activity activity;
    private Handler handler;
    private DbUtils db;
    private SharedPreferences sharedPreferences;
    private ParserHuDongPlatform parserHuDongPlatform;
    /**
     * Filled from the getyanzhengma reply and kept between calls: a reply that lacks one of these
     * three keys, or has it as null, leaves the value from an earlier reply in place.
     */
    private String codeMessage;
    private String codeResult;
    private String code;
    /**
     * Last list loaded by getFileList. It is cleared when the request starts and replaced by the
     * parsed list on success, so a failure hands the handler an empty list.
     */
    private ArrayList<LeaderMailFileEntity> arrayList = new ArrayList<LeaderMailFileEntity>();

    public LeaderMailBlf(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // Opens database version 1 with no upgrade listener (null), then enables transactions and
        // debug logging before the parser is built over the same DbUtils instance.
        this.db = DbUtils.create(activity, "jmportal.db", 1, null);
        db.configAllowTransaction(true);
        db.configDebug(true);
        // Private preferences file "user" holding the login fields that userlogin writes; isLogin
        // and Logout act on the same file.
        this.sharedPreferences = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        parserHuDongPlatform = new ParserHuDongPlatform(db);
    }

    /**
     * A missing userId defaults to "", so someone counts as logged in only after userlogin has
     * stored a non-empty userId.
     */
    public boolean isLogin() {
        String userId = sharedPreferences.getString("userId", "");
        return !"".equals(userId);
    }

    /**
     * Clears every key in the "user" file, including the stored loginId and loginPwd, and commit
     * writes the change at once.
     */
    public void Logout() {
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 用户登录
     *
     * @param logid
     * @param pwd
     */
    public void userlogin(String logid, String pwd) {
        String requestUrl = BaseRequestUrl.getInstance().userLoginUrl(logid, pwd);
        // Tag 555 is the arg1 the handler receives with the parsed LeaderMailUserEntity.
        NetRequestOnThread.getRequestOnThread(requestUrl, 555, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                LeaderMailUserEntity userEntity = parserHuDongPlatform.getUser(jsonBack);
                // 用户登录成功
                if("true".equals(userEntity.getLogResult())) {
                    // Each field is written through its own edit and commit, so six separate
                    // synchronous writes happen; the login id and password are stored exactly as
                    // passed in.
                    sharedPreferences.edit().putString("userId", userEntity.getUserId()).commit();
                    sharedPreferences.edit().putString("loginId", logid).commit();
                    sharedPreferences.edit().putString("loginPwd", pwd).commit();
                    sharedPreferences.edit().putString("userEmail", userEntity.getUserEmail()).commit();
                    sharedPreferences.edit().putString("userName", userEntity.getUserName()).commit();
                    sharedPreferences.edit().putString("userPhone", userEntity.getUserPhone()).commit();
                }
                // Sent whether or not the login result is "true", so the receiver must check
                // getLogResult on the entity itself.
                Message message = new Message();
                message.arg1 = 555;
                message.obj = userEntity;
                handler.sendMessage(message);


            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**************************************** 以下为接口(写信) **************************************************/

    /**
     * 获得部门信息
     */
    public void getBuMenList() {
        String requestUrl = BaseRequestUrl.getInstance().getBuMenListUrl();
        // The parsed department list reaches the handler with arg1 0.
        NetRequestOnThread.getRequestOnThread(requestUrl, 0, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                System.out.println("=====jsonBack========>" + jsonBack);
                ArrayList<LeaderMailBuMenEntity> arrayList = parserHuDongPlatform.getBuMenList(jsonBack);
                Message message = new Message();
                message.arg1 = 0;
                message.obj = arrayList;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 新邮件提交（无附件）
     *
     * @param bundle
     */
    public void submitFile(Bundle bundle) {
        String submitUrl;

        // This overload sends the whole letter as a GET whose URL is built from the Bundle; the
        // overload that takes a sessionId posts a form instead.
        submitUrl = BaseRequestUrl.getInstance().submitFileUrl(bundle);

        NetRequestOnThread.getRequestOnThread(submitUrl, 111, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                System.out.println("=====jsonBack========>" + jsonBack);
                LeaderMailSubmitEntity hudongPlatformSubmitEntity = parserHuDongPlatform.parserSubmitFile(jsonBack);
                Message message = new Message();
                message.arg1 = 111;
                message.obj = hudongPlatformSubmitEntity;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                // Unlike login, the failure is also reported to the handler through what =
                // REQUEST_FAIL, so the screen can react beyond the Toast.
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 新邮件提交（有附件）
     *
     * @param bundle
     */
    @SuppressLint("NewApi")
    public void submitFile(Bundle bundle, String sessionId) {
        String submitUrl;
        // Form POST variant: the URL carries no letter fields, and every field travels in the form
        // body built below.
        submitUrl = BaseRequestUrl.getInstance().submitFileUrl();
        Map<String, String> map = new HashMap<String, String>();
        // uuid and sysid come from BaseConfig; the remaining fields are copied from the Bundle,
        // and only filepath gets a default ("") when its key is absent.
        map.put("uuid", BaseConfig.UUID);
        map.put("sysid", BaseConfig.SYSID);
        map.put("ispublic", bundle.getString("ispublic"));
        map.put("title", bundle.getString("title"));
        map.put("name", bundle.getString("name"));
        map.put("mphone", bundle.getString("mphone"));
        map.put("email", bundle.getString("email"));
        map.put("content", bundle.getString("content"));
        map.put("code", bundle.getString("code"));
        map.put("groupid", bundle.getString("groupid"));
        map.put("filepath", bundle.getString("filepath",""));
        map.put("userid", bundle.getString("userid"));
        // The sessionId is sent by the private postRequest as a JSESSIONID cookie when it is
        // non-empty; getyanzhengma hands the handler a sessionId in its data Bundle.
        postRequest(submitUrl, map, 111, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                // The local postRequest puts the body under JSON_DATA, so reading
                // Constant.JSON_BACK here would give null.
                String jsonBack = values.getString(JSON_DATA);
                System.out.println("=====jsonBack========>" + jsonBack);
                LeaderMailSubmitEntity hudongPlatformSubmitEntity = parserHuDongPlatform.parserSubmitFile(jsonBack);
                Message message = new Message();
                message.arg1 = 111;
                message.obj = hudongPlatformSubmitEntity;
                handler.sendMessage(message);
            }



            @Override
            public void onFail(Bundle values, int tag) {
                // On failure the local postRequest fills Constant.JSON_BACK with BAD_NetWork or
                // SERVER_ERROR, which picks the Toast below.
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                Message message = new Message();
                message.what = BaseConfig.REQUEST_FAIL;
                handler.sendMessage(message);
            }
        },sessionId);
    }

    /**************************************** 以下为接口(查询办件) **************************************************/

    /**
     * 邮件查询
     *
     * @param mailnumber
     * @param querycode
     */
    public void searchFile(String mailnumber, String querycode) {
        // The raw JSON string is passed on as obj with arg1 444, and parsing is left to the
        // receiver.
        String requestUrl = BaseRequestUrl.getInstance().searchFileUrl(mailnumber, querycode);
        NetRequestOnThread.getRequestOnThread(requestUrl, 444, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                System.out.println("=====jsonBack========>" + jsonBack);
                Message message = new Message();
                message.arg1 = 444;
                message.obj = jsonBack;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                	// Failure reaches the handler as what = REQUEST_FAIL, with arg1 left at 0.
                	Message message = new Message();
					message.what = BaseConfig.REQUEST_FAIL;
					handler.sendMessage(message);
            }
        });
    }
    
    /**
     * 获取建议箱编码list
     * @return
     */
    public ArrayList<LeaderMailSubmitEntity> getFileCodeList() {
    	// Returns the saved submissions for the current BaseConfig.SYSID, or an empty list when
    	// none are found or the query throws DbException.
    	ArrayList<LeaderMailSubmitEntity> arrayList = new ArrayList<LeaderMailSubmitEntity>();
    	try {
			List<LeaderMailSubmitEntity> findAll = db.findAll(Selector.from(LeaderMailSubmitEntity.class).where("sysid", "=", BaseConfig.SYSID));
			if(findAll != null){
				arrayList = (ArrayList<LeaderMailSubmitEntity>) findAll;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
    	return arrayList;
    }
    
    /**
     * 根据留言编号来删除本地查询的留言
     * @param transactno
     */
    public void deleteInfo(String transactno) {
    	 try {
    		 // Removes only rows matching both the current sysid and the given transactno. No
    		 // match deletes nothing, and a DbException is printed and swallowed.
    		 db.delete(LeaderMailSubmitEntity.class
						 ,WhereBuilder.b("sysid", "=",BaseConfig.SYSID).and("transactno", "=", transactno));
			 } catch (DbException e) {
						  e.printStackTrace();
			  }
	}

    /**************************************** 以下为接口(沟通记录) **************************************************/

    /**
     * 获得交互通
     *
     * @param bundle
     */
    public void getFileList(Bundle bundle) {
        // Emptied before the request so that a failure never hands back the previous list.
        arrayList.clear();
        String requestUrl = BaseRequestUrl.getInstance().getFileListUrl(bundle);
        NetRequestOnThread.getRequestOnThread(requestUrl, 222, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                System.out.println("=====jsonBack========>" + jsonBack);
                arrayList = parserHuDongPlatform.getFileList(jsonBack);
                Message message = new Message();
                // This reply is marked through what = 222 rather than arg1, unlike the other
                // requests.
                message.what = 222;
                message.obj = arrayList;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
                Message message = new Message();
				message.what = BaseConfig.REQUEST_FAIL;
				message.obj = arrayList;
				handler.sendMessage(message);
            }
        });
    }

    /**************************************** 以下为接口(获取交互通内容) **************************************************/

    /**
     * 获得交互通内容
     *
     * @param transactid
     * @param sysid
     */
    public void getFileContent(String transactid, String sysid) {
        // The URL is built from transactid alone, and the handler gets the raw JSON with arg1 333.
        String requestUrl = BaseRequestUrl.getInstance().getFileContentUrl(transactid);
        NetRequestOnThread.getRequestOnThread(requestUrl, 333, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                System.out.println("=====jsonBack========>" + jsonBack);
                Message message = new Message();
                message.arg1 = 333;
                message.obj = jsonBack;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**************************************** 以下为接口(评价) **************************************************/

    /**
     * 评价（好中差）
     *
     * @param sysid
     * @param transactid
     * @param mailnumber
     * @param querycode
     */
    public void getEvaluate(String sysid, String transactid, String mailnumber, String querycode, String grade) {
        String requestUrl;
        // "".equals(null) is false, so a null transactid also takes the first branch. For example,
        // transactid "" with mailnumber "A1" and querycode "Q9" evaluates by mail number and query
        // code.
        if(!"".equals(transactid)) {
            requestUrl = BaseRequestUrl.getInstance().getEvaluate(transactid, grade);
        }else {
            requestUrl = BaseRequestUrl.getInstance().getEvaluate(mailnumber, querycode, grade);
        }
        NetRequestOnThread.getRequestOnThread(requestUrl, 666, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                System.out.println("=====jsonBack========>" + jsonBack);
                // The parsed evaluation result reaches the handler with arg1 666.
                LeaderMailEvaluateEntity huDongPlatformEvaluateEntity = parserHuDongPlatform.getEvaluate(jsonBack);
                Message message = new Message();
                message.arg1 = 666;
                message.obj = huDongPlatformEvaluateEntity;
                handler.sendMessage(message);
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*********************************** 以下为接口(获取验证码) **************************************************/

    /**
     * 获取验证码
     */
    public void getyanzhengma(String phone) {
        String requestUrl = BaseRequestUrl.getInstance().getyanzhengma(phone);
        NetRequestOnThread.getRequestOnThread(requestUrl, 333, new NetRequestListener() {
            @Override
            public void onSuccess(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                // An empty or null reply is dropped silently, with no Toast and no Message.
                if (jsonBack != null && !"".equals(jsonBack)) {
                    JSONObject jsonObject;
                    // Unlike codeResult, codeMessage and code, sessionId is reset to "" on every
                    // reply, so a reply without one never reuses an old id.
                    String sessionId="";
                    try {
                        jsonObject = new JSONObject(jsonBack);
                        if (!jsonObject.isNull("result")) {
                            codeResult = jsonObject.getString("result");
                        }
                        if (!jsonObject.isNull("message")) {
                            codeMessage = jsonObject.getString("message");
                        }
                        if (!jsonObject.isNull("code")) {
                            code = jsonObject.getString("code");
                        }
                        if (!jsonObject.isNull("sessionId")) {
                            sessionId = jsonObject.getString("sessionId");
                        }
                        Bundle data = new Bundle();
                        data.putString("result", codeResult);
                        data.putString("message", codeMessage);
                        data.putString("code", code);
                        data.putString("sessionId",sessionId);
                        // The values travel in the data Bundle; arg1 and what are left at 0.
                        Message msg = new Message();
                        msg.setData(data);
                        handler.sendMessage(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Bundle values, int tag) {
                String jsonBack = values.getString(Constant.JSON_BACK);
                if (Constant.BAD_NetWork.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
                } else if (Constant.SERVER_ERROR.equals(jsonBack)) {
                    Toast.makeText(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
               
            }
        });
    }

    /**
     * Runs the form POST on an AsyncTask and calls the listener from onPostExecute on the UI
     * thread, passing tag through unchanged.
     */
    public void postRequest(String url, Map<String, String> rawParams,
                            final int tag, final NetRequestListener netRequestListener,String sessionId) {
        new AsyncTask<Void, Void, String>() {
            // 请求出异常为网络错误，服务器返回非 200 为服务器错误
            private String failure = Constant.SERVER_ERROR;

            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                try {
                    // Any exception marks the failure as BAD_NetWork. A non-200 reply returns null
                    // without an exception and keeps SERVER_ERROR; for example, status 500 leads
                    // to the server_error Toast.
                    result = postRequest(url, rawParams,sessionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    failure = Constant.BAD_NetWork;
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                // A null result becomes onFail with the failure code under Constant.JSON_BACK,
                // matching the keys the NetRequestOnThread callbacks read.
                if (result == null) {
                    Bundle values = new Bundle();
                    values.putString(Constant.JSON_BACK, failure);
                    netRequestListener.onFail(values, tag);
                    return;
                }
                // Success uses the JSON_DATA key, not Constant.JSON_BACK, so listeners of this
                // method must read JSON_DATA.
                Bundle bundle = new Bundle();
                bundle.putString(JSON_DATA, result);
                netRequestListener.onSuccess(bundle, tag);
            }
        }.execute();
    }

    /**
     * Builds a new DefaultHttpClient for every call and sends the map as a UTF-8 form body. The
     * JSESSIONID cookie is added only when sessionId is non-null and non-empty.
     */
    private String postRequest(String url, Map<String, String> rawParams,String sessionId)
            throws Exception {
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        if(sessionId != null && !"".equals(sessionId)){
        	post.setHeader("Cookie", "JSESSIONID="+sessionId);
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The fields follow HashMap iteration order, so their order in the body is not fixed.
        for (String key : rawParams.keySet())
            params.add(new BasicNameValuePair(key, rawParams.get(key)));
        post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
        HttpResponse response = client.execute(post);
        int statusCode = response.getStatusLine().getStatusCode();
        // Only status 200 returns the body; any other status, such as 201 or 204, returns null,
        // which the caller reports as SERVER_ERROR.
        if (statusCode == 200) {
            return EntityUtils.toString(response.getEntity(), "utf-8");
        } else return null;
    }
}
