/*
 * Carries one serial string, shared by both pay-info requests, alongside the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/getAliPayInfo and /user/getWxPayInfo.
 */
public class GetPayInfoReqData extends BaseReq {
    private String serial;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
