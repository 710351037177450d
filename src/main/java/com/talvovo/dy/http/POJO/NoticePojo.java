/*
 * System-notice reply whose data array holds serializable user-profile entries.
 */
package com.talvovo.dy.http.POJO;

import java.io.Serializable;

/**
 * 系统通告返回字段解析
 *
 */
public class NoticePojo extends BasePojo {
    public Data[] data;

    /**
     * This is a non-static inner class, so code outside must create it through a NoticePojo
     * instance.
     */
    public class Data implements Serializable {
        public String id;
        public String nick;
        public String mask;
        public String sex;
        public String header;
        public String birthday;
        public String area;
        public String identy;
        public String desc;
        public boolean isFriend;//true代表已经是好友了
    }
}
