/*
 * Consultation-history reply: each RecordResponse entry holds one record's fields, all kept as
 * strings, including the times and starnum.
 */
package com.talvovo.dy.http.POJO;

/**
 * 咨询记录返回json转化成pojo实体类
 *
 */
public class RecordListResponsePojo extends BasePojo {

    public RecordResponse[] data;

    public class RecordResponse {
        public String user;
        public String service;
        public String area;
        public String finishtype;
        public String last;
        public String start;
        public String starnum;
        public String content;
        public String comment;
        public String evatime;
    }
}
