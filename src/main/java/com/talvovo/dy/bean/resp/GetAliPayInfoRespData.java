/*
 * Holds a single sign string, stored and returned unchanged through its getter and setter.
 */
package com.talvovo.dy.bean.resp;

/**
 * Signed Alipay order string.
 */
public class GetAliPayInfoRespData {
    private String sign;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
