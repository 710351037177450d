/*
 * Login reply whose data object carries two strings, a token and a name.
 */
package com.talvovo.dy.http.POJO;

/**
 * 用户登陆接口返回json转化成pojo实体类
 *
 */
public class LoginExResponsePojo extends BasePojo {
    public Data data;

    public class Data {
        public String netease_token;
        public String netease_name;
    }
}
