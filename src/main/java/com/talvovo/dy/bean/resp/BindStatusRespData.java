/*
 * Holds the real-name binding state from the server: the status code, both card values, name,
 * serial, address, a notice and the bind id. Serializable, so it can be handed between screens as
 * one extra.
 */
package com.talvovo.dy.bean.resp;

import java.io.Serializable;

/**
 * Real-name state: status -1 none, 0 pending, 1 passed, 2 failed.
 */
public class BindStatusRespData implements Serializable {
    /**
     * Primitive, so a missing status reads as 0, the pending value, not -1 for none; a reply that
     * omits it looks like a pending review.
     */
    private int status;
    /**
     * card1 and card2 share their names with the fields of CardUploadReqData, so the two photo
     * values sent up come back under the same names.
     */
    private String card1;
    private String card2;
    private String name;
    private String serial;
    private String addr;
    private String notice;
    /**
     * bindId stays a String and is null when the reply omits it.
     */
    private String bindId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCard1() {
        return card1;
    }

    public void setCard1(String card1) {
        this.card1 = card1;
    }

    public String getCard2() {
        return card2;
    }

    public void setCard2(String card2) {
        this.card2 = card2;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
}
