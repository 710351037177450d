/*
 * Holds one call's bill entirely as strings, including the amounts and the duration, so any
 * arithmetic needs parsing first. Nothing here checks that the amounts agree with each other.
 */
package com.talvovo.dy.bean.resp;

/**
 * Bill of a call; duration in seconds, isDial "0" is a customer-service call.
 */
public class UserGetOrderRespData {
    private String serial;
    private String scene;
    private String center;
    /**
     * Nothing links total_amount, promo_amount and pay_amount. Any relation among them must be
     * worked out by the caller after parsing, for example new BigDecimal("10.00").
     */
    private String total_amount;
    private String promo_amount;
    private String pay_amount;
    /**
     * Seconds as text. "125" parses to 125, which is 2 minutes 5 seconds; null or empty text
     * cannot be parsed.
     */
    private String duration;
    /**
     * A string, not a boolean. Only the exact text "0" marks a customer-service call, so "0 " with
     * a trailing space fails equals("0").
     */
    private String isDial;
    private String dialName;
    private String dialPhone;

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getPromo_amount() {
        return promo_amount;
    }

    public void setPromo_amount(String promo_amount) {
        this.promo_amount = promo_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getIsDial() {
        return isDial;
    }

    public void setIsDial(String isDial) {
        this.isDial = isDial;
    }

    public String getDialName() {
        return dialName;
    }

    public void setDialName(String dialName) {
        this.dialName = dialName;
    }

    public String getDialPhone() {
        return dialPhone;
    }

    public void setDialPhone(String dialPhone) {
        this.dialPhone = dialPhone;
    }
}
