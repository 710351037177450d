package com.talvovo.dy.bean.vo;

/**
 * Payload of a QR code: data is the IM account, name the nick.
 */
public class EwmBean {
    /**
     * Reads 0 when the payload has no type; data and name then stay null.
     */
    private int type;
    private String data;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
