/*
 * Holds the login values user, token and imei as strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/login.
 */
public class UserLoginReqData extends BaseReq {
    private String user;
    private String token;
    /**
     * imei is a String set by the caller; nothing in this class reads it from the device.
     */
    private String imei;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }
}
