/*
 * Gathers the values for placing a call: scene, names, phone numbers, centre, area, the la and lo
 * values, a real name and a record id, all held as strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/callp.
 */
public class CallPhoneReqData extends BaseReq {
    private String scene;
    private String name;
    private String phone;
    private String mbl;
    private String center;
    private String area;
    /**
     * la and lo are plain Strings; nothing in this class checks or formats them.
     */
    private String la;
    private String lo;
    private String realname;
    /**
     * recordId has the same name and type as the field in UserCancelCallReqData and
     * UserGetOrderReqData, so one record id can be copied between them.
     */
    private String recordId;

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMbl() {
        return mbl;
    }

    public void setMbl(String mbl) {
        this.mbl = mbl;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
    }

    public String getLo() {
        return lo;
    }

    public void setLo(String lo) {
        this.lo = lo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }
}
