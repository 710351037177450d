/*
 * Carries a single area string for the area update, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/modifyArea.
 */
public class ModifyAreaReqData extends BaseReq {
    private String area;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
