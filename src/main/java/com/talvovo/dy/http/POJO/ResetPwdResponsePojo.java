/*
 * Unlike the other POJOs here, key is private, so it is read through getKey.
 */
package com.talvovo.dy.http.POJO;

/**
 * 忘记密码验证接口返回json(data)转化成pojo实体类：key 用于修改密码
 *
 */
public class ResetPwdResponsePojo {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
