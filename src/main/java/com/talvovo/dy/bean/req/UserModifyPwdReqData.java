/*
 * Holds the phone, pass, key and verify values for this password change, all unchecked strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/modifyPsw.
 */
public class UserModifyPwdReqData extends BaseReq {
    private String phone;
    private String pass;
    /**
     * key sits alongside verify; this class neither relates nor checks the two.
     */
    private String key;
    private String verify;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
