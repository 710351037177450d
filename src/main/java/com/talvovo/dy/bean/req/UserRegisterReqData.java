/*
 * Holds phone, verify and password for registration; it shares phone and verify with
 * UserForgetRegReqData and adds password.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/verifyreg.
 */
public class UserRegisterReqData extends BaseReq {
    private String phone;
    private String verify;
    /**
     * Kept as plain text in this object until the request is built.
     */
    private String password;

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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
