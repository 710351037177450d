package com.talvovo.dy.http.POJO;

/**
 * 附近的人接口返回json转化成pojo实体类
 *
 */
public class NearbyPojo extends BasePojo {
}
