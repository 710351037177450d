/*
 * Carries the time, description and id of one appointment on top of the session fields from
 * BaseReq, all as plain strings with no format checks.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/addAppo and /user/modifyAppo.
 */
public class AddAppoReqData extends BaseReq {
    private String appoTime;
    private String appoDesc;
    private String appoId;

    public String getAppoTime() {
        return appoTime;
    }

    public void setAppoTime(String appoTime) {
        this.appoTime = appoTime;
    }

    public String getAppoDesc() {
        return appoDesc;
    }

    public void setAppoDesc(String appoDesc) {
        this.appoDesc = appoDesc;
    }

    public String getAppoId() {
        return appoId;
    }

    public void setAppoId(String appoId) {
        this.appoId = appoId;
    }
}
