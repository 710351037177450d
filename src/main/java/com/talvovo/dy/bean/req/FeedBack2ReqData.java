/*
 * Holds a feedback submission: a description, mobile number, date and log, each a String with no
 * checks.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/feedBack2 (log is a file path, sent as a file).
 */
public class FeedBack2ReqData extends BaseReq {
    private String desc;
    private String mobile;
    /**
     * date1 is a String, so its format is left entirely to the caller.
     */
    private String date1;
    private String log;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
