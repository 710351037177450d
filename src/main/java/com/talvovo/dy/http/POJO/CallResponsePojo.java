/*
 * Reply of the manual call-out request: the BasePojo fields plus a data object holding three
 * string fields.
 */
package com.talvovo.dy.http.POJO;

/**
 * 手动呼出接口返回json转化成pojo实体类
 *
 */
public class CallResponsePojo extends BasePojo {

    public Data data;

    public class Data {
        public String servicename;
        public String serviceid;
        public String neteaseid;
    }
}
