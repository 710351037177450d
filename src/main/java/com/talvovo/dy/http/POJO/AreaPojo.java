/*
 * Area data parsed from JSON into a string array and a map of string arrays.
 */
package com.talvovo.dy.http.POJO;

import java.util.Map;

/**
 * 地区信息数据
 *
 */
public class AreaPojo {
    // 字段名与返回的json键一致
    public String[] p;
    public Map<String, String[]> c;
}
