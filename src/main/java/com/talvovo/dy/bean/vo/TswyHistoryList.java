/*
 * Holds one local talk message with its text, an md5 string, a time kept as text and a type.
 * Callers format and compare time themselves.
 */
package com.talvovo.dy.bean.vo;

/**
 * One message of a local talk: type 0 typed, 1 recognised.
 */
public class TswyHistoryList {
    private String msg;
    private String md5;
    private String time;
    /**
     * Defaults to 0, the typed kind, when never set.
     */
    private int type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
