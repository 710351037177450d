/*
 * Plain holder of the extension fields sent with a video call. Each field is read and written
 * through its own getter and setter, and nothing is checked or derived here. Every value is
 * therefore exactly what a caller last set, or the Java default when it was never set.
 */
package com.talvovo.dy.bean.vo;

/**
 * Extension message of a video call: callType 0 call, 1 dial for someone, 2 appeal.
 */
public class DoCallYxMsg {
    private String version;
    /**
     * record is an Integer, unlike the int fields, so it stays null until set. Unboxing it while
     * it is unset throws NullPointerException.
     */
    private Integer record;
    private String user;
    /**
     * scwidth and scheight are primitive ints and read as 0 when never set.
     */
    private int scwidth;
    private int scheight;
    private String mbl;
    private String scene;
    private String dialname;
    private String dialphone;
    private String realname;
    private String addtion;
    /**
     * callType defaults to 0, so an object whose type was never set reads as the first case in the
     * class comment.
     */
    private int callType;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getRecord() {
        return record;
    }

    public void setRecord(Integer record) {
        this.record = record;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public int getScwidth() {
        return scwidth;
    }

    public void setScwidth(int scwidth) {
        this.scwidth = scwidth;
    }

    public int getScheight() {
        return scheight;
    }

    public void setScheight(int scheight) {
        this.scheight = scheight;
    }

    public String getMbl() {
        return mbl;
    }

    public void setMbl(String mbl) {
        this.mbl = mbl;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getDialname() {
        return dialname;
    }

    public void setDialname(String dialname) {
        this.dialname = dialname;
    }

    public String getDialphone() {
        return dialphone;
    }

    public void setDialphone(String dialphone) {
        this.dialphone = dialphone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAddtion() {
        return addtion;
    }

    public void setAddtion(String addtion) {
        this.addtion = addtion;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }
}
