/*
 * Holds the old and the new password for one password change.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/modifyPwd.
 */
public class RePassReqData extends BaseReq {
    private String old;
    private String newPass;

    public String getOld() {
        return old;
    }

    public void setOld(String old) {
        this.old = old;
    }

    /**
     * Named getNew rather than getNewPass, so bean-style readers see a property called new.
     */
    public String getNew() {
        return newPass;
    }

    public void setNew(String newPass) {
        this.newPass = newPass;
    }
}
