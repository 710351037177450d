/*
 * Carries a single center value, the only parameter the four centre requests share besides the
 * session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/setCallCenter, /center/getcenter, /center/addfav, /center/cancelfav.
 */
public class SetCallCenterReqData extends BaseReq {
    private String center;

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }
}
