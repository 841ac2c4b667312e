/*
 * Describes one submitted letter as an xUtils row of table "hudongfile" and as the parsed result
 * of a submit reply. transactno is the primary key, and querycode, submittime and sysid are stored
 * columns. The four @Transient fields hold the reply's status and messages and are not written to
 * the table. LeaderMailBlf returns it from submitFile, lists its rows by sysid and deletes them by
 * sysid and transactno.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import com.eldero.android.platform.BaseEntity;
import com.eldero.android.product.config.BaseConfig;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "hudongfile")
public class LeaderMailSubmitEntity extends BaseEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Transient
    private String submitResult;

    @Transient
    private String errorCode;

    @Transient
    private String errorMsg;

    @Transient
    private String submitMessage;

    /**
     * Primary key of the row; deleteInfo matches on this column together with sysid.
     */
    @Id(column = "transactno")
    private String submitTransactno;

    @Column(column = "querycode")
    private String submitQuerycode;
    
    @Column(column = "submittime")
    private String submittime;
    
    /**
     * Defaults to BaseConfig.SYSID when constructed, so a saved row matches the getFileCodeList
     * filter unless setSysid changes it.
     */
    @Column(column = "sysid")
    private String sysid = BaseConfig.SYSID;

    public String getSubmittime() {
		return submittime;
	}

	public void setSubmittime(String submittime) {
		this.submittime = submittime;
	}

	public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSubmitResult() {
        return submitResult;
    }

    public void setSubmitResult(String submitResult) {
        this.submitResult = submitResult;
    }

    public String getSubmitMessage() {
        return submitMessage;
    }

    public void setSubmitMessage(String submitMessage) {
        this.submitMessage = submitMessage;
    }

    public String getSubmitTransactno() {
        return submitTransactno;
    }

    public void setSubmitTransactno(String submitTransactno) {
        this.submitTransactno = submitTransactno;
    }

    public String getSubmitQuerycode() {
        return submitQuerycode;
    }

    public void setSubmitQuerycode(String submitQuerycode) {
        this.submitQuerycode = submitQuerycode;
    }

    public void setSysid(String sysid) {
        this.sysid = sysid;
    }

    public String getSysid() {
        return sysid;
    }
}
