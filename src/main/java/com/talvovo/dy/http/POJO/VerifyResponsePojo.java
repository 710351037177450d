/*
 * Phone-verification reply whose data object carries the phone and a key string.
 */
package com.talvovo.dy.http.POJO;

/**
 * 手机验证接口返回json转化成pojo实体类
 *
 */
public class VerifyResponsePojo extends BasePojo {
    public Data data;

    public class Data {
        public String phone;
        public String key;
    }
}
