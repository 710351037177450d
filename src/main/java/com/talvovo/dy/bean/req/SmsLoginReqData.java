/*
 * Pairs a phone number with the sms value for it; both are unchecked strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/loginsms.
 */
public class SmsLoginReqData extends BaseReq {
    private String phone;
    private String sms;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }
}
