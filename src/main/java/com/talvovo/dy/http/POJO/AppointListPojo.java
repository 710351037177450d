/*
 * list is null when the reply has none. Inside each Appoint, a missing reservation_time gives 0.
 */
package com.talvovo.dy.http.POJO;

import java.util.List;

/**
 * 预约列表接口返回json(data)转化成pojo实体类
 *
 */
public class AppointListPojo {
    public List<Appoint> list;

    /**
     * dispose "0" 为未处理; reservation_time 为毫秒
     */
    public static class Appoint {
        public long reservation_time;
        public String addr;
        public String content;
        public String last;
        public String dispose;
    }
}
