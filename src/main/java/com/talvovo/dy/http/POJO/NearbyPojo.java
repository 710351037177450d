/*
 * Adds the data array to the common errCode and errMsg; data is null when absent.
 */
package com.talvovo.dy.http.POJO;

import java.io.Serializable;

/**
 * 附近的人接口返回json转化成pojo实体类
 *
 */
public class NearbyPojo extends BasePojo {
    public Data[] data;

    public static class Data implements Serializable {
        public String id;
        public String nick;
        public String header;
    }
}
