/*
 * Wraps a single appointment id on top of the session fields from BaseReq.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/cancelAppo and /user/canAppoList.
 */
public class CancelAppoReqData extends BaseReq {
    private String appoId;

    public String getAppoId() {
        return appoId;
    }

    public void setAppoId(String appoId) {
        this.appoId = appoId;
    }
}
