/*
 * Carries a single desc string for the description update, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/modifyDesc.
 */
public class ModifyDescReqData extends BaseReq {
    private String desc;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
