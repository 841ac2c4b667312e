/*
 * Holds the mailbox login reply: the error code and message, the login result text, and the user's
 * ids and contact details. Every field has a getter except errorCode and loginId, which can only
 * be set.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import com.eldero.android.platform.BaseEntity;

/**
 * 信箱用户（登录返回）
 */
public class LeaderMailUserEntity extends BaseEntity {

    private String errorCode;
    private String errorMsg;
    /**
     * The result is kept as text rather than a boolean, so callers must compare strings to tell
     * success.
     */
    private String logResult;// 登录成功为"true"
    private String userId;
    /**
     * loginId is stored separately from userId, and the two are set independently.
     */
    private String loginId;
    private String userName;
    /**
     * Phone and email are stored as given, with no format check in this class.
     */
    private String userPhone;
    private String userEmail;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getLogResult() {
        return logResult;
    }

    public void setLogResult(String logResult) {
        this.logResult = logResult;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }
}
