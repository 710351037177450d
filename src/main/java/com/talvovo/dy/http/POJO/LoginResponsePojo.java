/*
 * Bean for the login reply. On top of BasePojo it adds the session, a keys string, the nimId and
 * nimToken strings, profile fields, VIP and real-name flags, and whether a phone must be bound.
 * Each field is private with one getter and one setter, so a JSON mapper that works through
 * accessors can fill and read it. None of the accessors does more than read or write its field.
 */
package com.talvovo.dy.http.POJO;

/**
 * 用户登陆接口返回json转化成pojo实体类
 *
 */
public class LoginResponsePojo extends BasePojo {
    private String session;
    private String keys;
    private String nimId;
    private String nimToken;
    private String userNick;
    private String userAge;
    private String userHeader2;
    private String userArea;
    private String userSex;
    private String desc;
    private String userCenterId;
    /**
     * The flag is kept as a String, so compare it with "1" rather than as a number.
     */
    private String isVip;//是否是vip 1为vip 0为不是vip
    private String dialRealName;//部分拨呼叫用户真实手机号
    /**
     * The accessors isNeedBind and setNeedBind name the bean property needBind, not isNeedBind, so
     * anything that maps by bean property sees it under that name.
     */
    private boolean isNeedBind;//是否需要绑定手机号
    private int cardAuth;//实名认证标志

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    public String getNimId() {
        return nimId;
    }

    public void setNimId(String nimId) {
        this.nimId = nimId;
    }

    public String getNimToken() {
        return nimToken;
    }

    public void setNimToken(String nimToken) {
        this.nimToken = nimToken;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserHeader2() {
        return userHeader2;
    }

    public void setUserHeader2(String userHeader2) {
        this.userHeader2 = userHeader2;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUserCenterId() {
        return userCenterId;
    }

    public void setUserCenterId(String userCenterId) {
        this.userCenterId = userCenterId;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public String getDialRealName() {
        return dialRealName;
    }

    public void setDialRealName(String dialRealName) {
        this.dialRealName = dialRealName;
    }

    public boolean isNeedBind() {
        return isNeedBind;
    }

    public void setNeedBind(boolean needBind) {
        isNeedBind = needBind;
    }

    public int getCardAuth() {
        return cardAuth;
    }

    public void setCardAuth(int cardAuth) {
        this.cardAuth = cardAuth;
    }
}
