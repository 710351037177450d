/*
 * Serializable user snapshot, built either from a search result or from four basic strings.
 */
package com.talvovo.dy.http.POJO;

import java.io.Serializable;

/**
 * 初始数据id，header，mark，nick 全部设置成Accetate值
 *
 *
 */
public class TempUserInfo implements Serializable {
    public String id;
    public String header;
    public String mark;
    public String nick;

    public String sex;
    public String birthday;
    public String area;
    public String desc;

    public boolean isFirend;

    /**
     * Copies all nine fields of the Accetate entry, so the source must not be null.
     */
    public TempUserInfo(SearchUserPojo.Accetate accetate) {
        this.id = accetate.id;
        this.isFirend = accetate.isFirend;
        this.header = accetate.header;
        this.nick = accetate.nick;
        this.mark = accetate.mark;
        this.sex = accetate.sex;
        this.birthday = accetate.birthday;
        this.area = accetate.area;
        this.desc = accetate.desc;
    }


    /**
     * Leaves sex, birthday, area and desc null, and isFirend false.
     */
    public TempUserInfo(String id, String header, String nick, String mark) {
        this.id = id;
        this.header = header;
        this.mark = mark;
        this.nick = nick;
    }
}
