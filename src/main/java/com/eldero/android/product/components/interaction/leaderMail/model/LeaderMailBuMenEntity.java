/*
 * Holds one mailbox department that can be chosen when writing a letter. It has an id and a
 * display name, plus the error code and error message a reply may carry.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import com.eldero.android.platform.BaseEntity;

import java.io.Serializable;

/**
 * 信箱的部门（写信时选择）
 */
public class LeaderMailBuMenEntity extends BaseEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private String errorCode;
    /**
     * errorMsg has a setter but no getter in this class.
     */
    private String errorMsg;
    private String groupId;// 部门编号
    private String groupName;// 部门名称

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
