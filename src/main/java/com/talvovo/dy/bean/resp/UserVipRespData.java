/*
 * Holds isVip as a string, so a check must compare text, for example "1".equals(getIsVip()).
 */
package com.talvovo.dy.bean.resp;

/**
 * VIP flag: "1" is VIP.
 */
public class UserVipRespData {
    private String isVip;

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }
}
