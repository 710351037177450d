/*
 * Holds one call record as flat fields plus a nested Pay object for the billing part. start and
 * last are longs, so unset values read as 0 rather than null, while every other field defaults to
 * null. Pay keeps its amount and status as strings, so callers must parse them themselves.
 */
package com.talvovo.dy.bean.resp;

/**
 * One call record: start in ms, last in seconds; dial "0" is a customer-service call.
 */
public class GetRecordListRespData {
    private String recordId;
    private String service;
    private String scene;
    private long start;
    /**
     * Seconds while start is milliseconds, so the end time in ms is start + last * 1000. For start
     * 5000 and last 30 that gives 35000.
     */
    private long last;
    private String center;
    /**
     * Compared as a string: only the exact text "0" marks a customer-service call, so null or "00"
     * does not.
     */
    private String dial;
    private String dialNick;
    private String dialPhone;
    /**
     * Null when no Pay object was set, so check it before reading its fields.
     */
    private Pay pay;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getLast() {
        return last;
    }

    public void setLast(long last) {
        this.last = last;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getDial() {
        return dial;
    }

    public void setDial(String dial) {
        this.dial = dial;
    }

    public String getDialNick() {
        return dialNick;
    }

    public void setDialNick(String dialNick) {
        this.dialNick = dialNick;
    }

    public String getDialPhone() {
        return dialPhone;
    }

    public void setDialPhone(String dialPhone) {
        this.dialPhone = dialPhone;
    }

    public Pay getPay() {
        return pay;
    }

    public void setPay(Pay pay) {
        this.pay = pay;
    }
    public static class Pay {
        /**
         * Both Pay fields are strings whose underscored names are kept in the getters and setters.
         * An amount needs parsing before any arithmetic.
         */
        private String pay_money;
        private String pay_status;

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getPay_status() {
            return pay_status;
        }

        public void setPay_status(String pay_status) {
            this.pay_status = pay_status;
        }
    }
}
