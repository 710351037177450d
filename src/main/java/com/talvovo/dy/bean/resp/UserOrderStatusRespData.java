/*
 * Holds a single pay_status string for a bill, null until set and never checked.
 */
package com.talvovo.dy.bean.resp;

/**
 * Payment state of a bill.
 */
public class UserOrderStatusRespData {
    private String pay_status;

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }
}
