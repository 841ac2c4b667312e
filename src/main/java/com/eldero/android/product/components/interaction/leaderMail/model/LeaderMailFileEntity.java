/*
 * Holds one letter from the mailbox list: its id, title, handling state and submit time, all as
 * strings. It is serializable, so an instance can be passed whole.
 */
package com.eldero.android.product.components.interaction.leaderMail.model;

import com.eldero.android.platform.BaseEntity;

import java.io.Serializable;

/**
 * 信件列表中的一封信
 */
public class LeaderMailFileEntity extends BaseEntity implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * fileId is not shown in the list row. It stays on the entity that the list adapter's getItem
     * returns.
     */
    private String fileId;// 信件id
    private String fileTitle;// 标题
    /**
     * The list adapter shows this text exactly as stored, so it must already be readable display
     * text.
     */
    private String fileState;// 办理状态
    private String fileSubTime;// 提交时间

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public String getFileState() {
        return fileState;
    }

    public void setFileState(String fileState) {
        this.fileState = fileState;
    }

    public String getFileSubTime() {
        return fileSubTime;
    }

    public void setFileSubTime(String fileSubTime) {
        this.fileSubTime = fileSubTime;
    }
}
