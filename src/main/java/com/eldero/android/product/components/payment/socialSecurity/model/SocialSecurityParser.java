/*
 * Parses the social-security JSON reply and leaves the outcome in static fields for other code to
 * read. parseSheBao returns true only when the body is not "outime" and has no non-null errorCode,
 * and in that case it builds a fresh entity. An error reply sets errorCode and errorMsg instead.
 * Neither path clears the other's fields, so values from an earlier call can remain.
 */
package com.eldero.android.product.components.payment.socialSecurity.model;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialSecurityParser {
    /**
     * Replaced by a new entity on each successful parse and left unchanged when the reply carries
     * an error.
     */
    public static SocialSecurityEntity shebao;
    public static String errorCode;
    public static String errorMsg;
    public static boolean parseSheBao(String jsonData) throws JSONException {
        boolean flag = false;
        // The literal "outime" body skips parsing and yields false, and no static field is
        // touched.
        if(!"outime".equals(jsonData)){
            JSONObject jsonObject = new JSONObject(jsonData);
            // isNull is true both for a missing key and for a JSON null, so either one counts as
            // success.
            if(!jsonObject.isNull("errorCode")){
                //出错了
                errorCode = jsonObject.getString("errorCode");
                // getString throws JSONException when errorMsg is absent, and that exception
                // propagates to the caller.
                errorMsg =  jsonObject.getString("errorMsg");

            }else{
                shebao = new SocialSecurityEntity();

                    // Each field is copied only when it is present and non-null, and the rest keep
                    // the entity's defaults. Two keys are renamed: labornumber goes to cardId and
                    // number goes to identifyId.
                    if(!jsonObject.isNull("birth")){
                        shebao.setBirth(jsonObject.getString("birth"));
                    }
                    if(!jsonObject.isNull("labornumber")){
                        shebao.setCardId(jsonObject.getString("labornumber"));
                    }
                    if(!jsonObject.isNull("endowment")){
                        shebao.setEndowment(jsonObject.getString("endowment"));
                    }
                    if(!jsonObject.isNull("from")){
                        shebao.setFrom(jsonObject.getString("from"));
                    }
                    if(!jsonObject.isNull("number")){
                        shebao.setIdentifyId(jsonObject.getString("number"));
                    }
                    if(!jsonObject.isNull("injury")){
                        shebao.setInjury(jsonObject.getString("injury"));
                    }
                    if(!jsonObject.isNull("medical")){
                        shebao.setMedical(jsonObject.getString("medical"));
                    }
                    if(!jsonObject.isNull("name")){
                        shebao.setName(jsonObject.getString("name"));
                    }
                    if(!jsonObject.isNull("state")){
                        shebao.setState(jsonObject.getString("state"));
                    }
                    if(!jsonObject.isNull("unemployment")){
                        shebao.setUnemployment(jsonObject.getString("unemployment"));
                    }
                    if(!jsonObject.isNull("unit")){
                        shebao.setUnit(jsonObject.getString("unit"));
                    }
                    if(!jsonObject.isNull("month")){
                        shebao.setMonth(jsonObject.getString("month"));
                    }
                flag = true;
            }
        }
        return flag;
    }
}
