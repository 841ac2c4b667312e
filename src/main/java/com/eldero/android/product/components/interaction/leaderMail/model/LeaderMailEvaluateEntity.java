/*
 * Carries the reply to an evaluation request: an error code, an error message and a message text.
 * Of these, only errorMsg can be read back through a getter.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import com.eldero.android.platform.BaseEntity;

/**
 * 评价的返回结果
 */
public class LeaderMailEvaluateEntity extends BaseEntity {

    private String errorCode;
    private String errorMsg;
    private String message;

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
