/*
 * Turns JSON response strings from a server into entity objects: department lists, submission
 * results, file lists, user records and evaluation replies. Each public method creates its empty
 * result first. So null or empty input, and any parse exception (printed, then swallowed), still
 * return a non-null list or entity holding whatever was read before the failure. Only
 * parserSubmitFile uses the DbUtils given to the constructor, to store submissions that did not
 * fail. Department and submit parsing each clear their own errorCode and errorMsg field pair
 * before reading a response.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import com.lidroid.xutils.DbUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParserHuDongPlatform {

    /**
     * Used only by parserSubmitFile to persist submissions.
     */
    private DbUtils db = null;
    /**
     * Last errorCode and errorMsg read by getBuMenList; both are reset to empty at the start of
     * each parse, so an empty code means the response had none.
     */
    private String buMenErrorCode = "";
    private String buMenErrorMsg = "";
    /**
     * Same pair for parserSubmitFile, reset at the start of each of its parses.
     */
    private String submitErrorCode = "";
    private String submitErrorMsg = "";

    public ParserHuDongPlatform(DbUtils db) {
        this.db = db;

    }

    /**
     * Returns either one entity carrying errorCode and errorMsg, when the response has a non-empty
     * errorCode, or one entity per element of the group array; callers tell the two apart by the
     * first element's error fields.
     */
    public ArrayList<LeaderMailBuMenEntity> getBuMenList(String response) {
        ArrayList<LeaderMailBuMenEntity> list = new ArrayList<LeaderMailBuMenEntity>();
        if (response != null && !"".equals(response)) {
            JSONObject object = null;
            try {

                object = new JSONObject(response);
                buMenErrorCode = "";
                buMenErrorMsg = "";
                if (!object.isNull("errorCode")) {
                    buMenErrorCode = object.getString("errorCode");
                }

                if (!object.isNull("errorMsg")) {
                    buMenErrorMsg = object.getString("errorMsg");
                }
                // An errorCode that is present but empty counts as no error and falls through to
                // the group array.
                if (!"".equals(buMenErrorCode)) {
                    LeaderMailBuMenEntity entity = new LeaderMailBuMenEntity();
                    entity.setErrorCode(buMenErrorCode);
                    entity.setErrorMsg(buMenErrorMsg);
                    list.add(entity);
                } else {
                    // getJSONArray throws when group is absent or not an array; the catch then
                    // returns the list as filled so far, here empty.
                    JSONArray array = object.getJSONArray("group");
                    for (int x = 0; x < array.length(); x++) {
                        // Each element is re-parsed from its string form into its own JSONObject
                        // before its optional fields are copied.
                        JSONObject obj = new JSONObject(String.valueOf(array.getJSONObject(x)));
                        LeaderMailBuMenEntity entity = new LeaderMailBuMenEntity();
                        if (!obj.isNull("groupid")) {
                            entity.setGroupId(obj.getString("groupid"));
                        }
                        if (!obj.isNull("groupname")) {
                            entity.setGroupName(obj.getString("groupname"));
                        }
                        list.add(entity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * Returns the entity with error fields set, or with result, message, transactno, querycode and
     * a submission time. The catch takes any Exception, so a failing save is printed and the
     * filled entity is still returned.
     */
    public LeaderMailSubmitEntity parserSubmitFile(String response) {
        LeaderMailSubmitEntity submitEntity = new LeaderMailSubmitEntity();
        if (response != null && !"".equals(response)) {
            try {
                JSONObject obj = new JSONObject(response);
                submitErrorCode = "";
                submitErrorMsg = "";
                if (!obj.isNull("errorCode")) {
                    submitErrorCode = obj.getString("errorCode");
                }
                if (!obj.isNull("errorMsg")) {
                    submitErrorMsg = obj.getString("errorMsg");
                }
                if (!"".equals(submitErrorCode)) {
                    submitEntity.setErrorCode(submitErrorCode);
                    submitEntity.setErrorMsg(submitErrorMsg);
                } else {
                    if (!obj.isNull("result")) {
                        submitEntity.setSubmitResult(obj.getString("result"));
                    }
                    if (!obj.isNull("message")) {
                        submitEntity.setSubmitMessage(obj.getString("message"));
                    }
                    if (!obj.isNull("transactno")) {
                        submitEntity.setSubmitTransactno(obj.getString("transactno"));
                    }
                    if (!obj.isNull("querycode")) {
                        submitEntity.setSubmitQuerycode(obj.getString("querycode"));
                    }
                    // Submission time is the device clock in epoch milliseconds as a decimal
                    // string, e.g. 1234567890123 becomes "1234567890123".
                    submitEntity.setSubmittime(String.valueOf(System.currentTimeMillis()));
                    // Only a result of exactly "fail" skips the save; any other value, including
                    // other casing such as "FAIL", is stored.
                    if (!"fail".equals(submitEntity.getSubmitResult())) {
                        db.save(submitEntity);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return submitEntity;

    }

    /**
     * Reads the transactlist array into file entities; a missing or null transactlist gives an
     * empty list, and errorCode and errorMsg are not read here.
     */
    public ArrayList<LeaderMailFileEntity> getFileList(String response) {
        ArrayList<LeaderMailFileEntity> list = new ArrayList<LeaderMailFileEntity>();
        if (response != null && !"".equals(response)) {
            JSONObject object = null;
            try {
                object = new JSONObject(response);
                if (!object.isNull("transactlist")) {
                    JSONArray array = object.getJSONArray("transactlist");
                    for (int x = 0; x < array.length(); x++) {
                        JSONObject obj = new JSONObject(String.valueOf(array.getJSONObject(x)));
                        LeaderMailFileEntity entity = new LeaderMailFileEntity();
                        if (!obj.isNull("id")) {
                            entity.setFileId(obj.getString("id"));
                        }

                        if (!obj.isNull("title")) {
                            entity.setFileTitle(obj.getString("title"));
                        }
                        if (!obj.isNull("state")) {
                            entity.setFileState(obj.getString("state"));
                        }
                        if (!obj.isNull("submitdate")) {
                            entity.setFileSubTime(obj.getString("submitdate"));
                        }
                        list.add(entity);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Error fields and user fields are copied independently, so one entity may carry both;
     * logResult becomes "true" only when a non-null userid is present and is otherwise left at the
     * entity's default.
     */
    public LeaderMailUserEntity getUser(String result) {
        LeaderMailUserEntity leaderMailUserEntity = new LeaderMailUserEntity();
        if (result != null && !"".equals(result)) {
            try {
                JSONObject obj = new JSONObject(result);

                if (!obj.isNull("errorCode")) {
                    leaderMailUserEntity.setErrorCode(obj.getString("errorCode"));
                }
                if (!obj.isNull("errorMsg")) {
                    leaderMailUserEntity.setErrorMsg(obj.getString("errorMsg"));
                }

                if (!obj.isNull("userid")) {
                    leaderMailUserEntity.setLogResult("true");
                    leaderMailUserEntity.setUserId(obj.getString("userid"));
                }

                if (!obj.isNull("logid")) {
                    leaderMailUserEntity.setLoginId(obj.getString("logid"));
                }

                if (!obj.isNull("name")) {
                    leaderMailUserEntity.setUserName(obj.getString("name"));
                }

                if (!obj.isNull("phone")) {
                    leaderMailUserEntity.setUserPhone(obj.getString("phone"));
                }

                if (!obj.isNull("email")) {
                    leaderMailUserEntity.setUserEmail(obj.getString("email"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return leaderMailUserEntity;
    }

    /**
     * Fills errorCode, errorMsg and message when present; absent keys leave the entity's defaults.
     */
    public LeaderMailEvaluateEntity getEvaluate(String result) {
        LeaderMailEvaluateEntity huDongPlatformEvaluateEntity = new LeaderMailEvaluateEntity();
        if (result != null && !"".equals(result)) {

            JSONObject obj = null;
            try {
                obj = new JSONObject(result);

                if (!obj.isNull("errorCode")) {
                    huDongPlatformEvaluateEntity.setErrorCode(obj.getString("errorCode"));
                }
                if (!obj.isNull("errorMsg")) {
                    huDongPlatformEvaluateEntity.setErrorMsg(obj.getString("errorMsg"));
                }
                if (!obj.isNull("message")) {
                    huDongPlatformEvaluateEntity.setMessage(obj.getString("message"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return huDongPlatformEvaluateEntity;
    }
}
