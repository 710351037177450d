/*
 * Pairs a phone number with a verify value; the two match the first two fields of
 * UserRegisterReqData.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/forgetreg.
 */
public class UserForgetRegReqData extends BaseReq {
    private String phone;
    private String verify;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
