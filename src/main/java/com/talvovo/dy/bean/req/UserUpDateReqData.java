package com.talvovo.dy.bean.req;

/**
 * Request of the app update check.
 */
public class UserUpDateReqData extends BaseReq {
    /**
     * A String here, unlike the int type of the Tencent login request.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
