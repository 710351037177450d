/*
 * Holds one token string, returned exactly as set, or null if it was never set.
 */
package com.talvovo.dy.bean.resp;

/**
 * Qiniu upload token.
 */
public class GetQiNiuTokenRespData {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
