/*
 * Friend-list reply whose data array holds one Data entry per friend.
 */
package com.talvovo.dy.http.POJO;

import java.io.Serializable;

/**
 * 好友列表返回json转化成pojo实体类
 *
 */
public class FriendsPojo extends BasePojo {
    public Data[] data;

    /**
     * The class is static and Serializable, so entries can be built alone and passed between
     * components; User copies its fields from this type.
     */
    public static class Data implements Serializable {
        public String id;
        public String nick;
        public String header;
        public String desc;
        public String neteaseId;

        public String key;
        public String remarks;
        public String birthday;
        public String area;
        public String sex;
        public String identy;
        public int online;
        public int inblack;
    }
}
