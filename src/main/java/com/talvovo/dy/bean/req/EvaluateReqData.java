/*
 * Holds an evaluation of one record: the record id, three values named whole, finger and service,
 * and a description.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/evaluate2.
 */
public class EvaluateReqData extends BaseReq {
    private String record;
    /**
     * whole, finger and service are plain Strings; no range or format is enforced here, so
     * whatever the caller sets is passed on.
     */
    private String whole;
    private String finger;
    private String service;
    private String desc;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getWhole() {
        return whole;
    }

    public void setWhole(String whole) {
        this.whole = whole;
    }

    public String getFinger() {
        return finger;
    }

    public void setFinger(String finger) {
        this.finger = finger;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
