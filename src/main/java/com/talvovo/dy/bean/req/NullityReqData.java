/*
 * Carries only the verify string this request needs, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/nullity.
 */
public class NullityReqData extends BaseReq {
    private String verify;

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
