/*
 * Fields are matched to the profile data keys by name; keys that are absent stay null.
 */
package com.talvovo.dy.http.POJO;

/**
 * 用户资料接口返回json(data)转化成pojo实体类
 *
 */
public class AdditionResponsePojo {
    public String user_nick;
    public String user_sex;
    public String user_area;
    public String user_description;
    public String userHeader2;
}
