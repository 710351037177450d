/*
 * Carries only a recordId, the same key UserCancelCallReqData uses, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/getOrder.
 */
public class UserGetOrderReqData extends BaseReq {
    private String recordId;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
