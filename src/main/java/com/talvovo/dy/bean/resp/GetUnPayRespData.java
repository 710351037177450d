/*
 * Holds only the record id of an unpaid call, which is null until set.
 */
package com.talvovo.dy.bean.resp;

/**
 * One unpaid call record.
 */
public class GetUnPayRespData {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
