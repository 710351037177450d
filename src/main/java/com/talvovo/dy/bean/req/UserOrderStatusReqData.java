/*
 * Carries a single serial, the same field name GetPayInfoReqData uses, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/orderStatus.
 */
public class UserOrderStatusReqData extends BaseReq {
    private String serial;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }
}
