/*
 * Reply of the recording lookup, whose data object holds one recordId string.
 */
package com.talvovo.dy.http.POJO;

/**
 * 查询录音的返回实体类数据
 *
 */
public class RecordPojo extends BasePojo {
    public Data data;

    public class Data {
        public String recordId;
    }
}
