/*
 * User-search reply: data splits matches into a blur array of short entries and an accetate array
 * whose entries add sex, birthday, area and description.
 */
package com.talvovo.dy.http.POJO;

import java.io.Serializable;

/**
 * 用户搜索返回实体类
 *
 *
 */
public class SearchUserPojo extends BasePojo {
    public Data data;

    public class Data {
        public Blur[] blur;
        public Accetate[] accetate;
    }

    public class Blur implements Serializable {
        public String id;
        public String nick;
        public String mark;
        public String header;
        public boolean isFirend;//true 表示是好友 false 表示是陌生人
    }

    /**
     * TempUserInfo copies every field of this type, so a new field here must be copied there too.
     */
    public class Accetate implements Serializable {
        public String id;
        public String nick;
        public String mark;
        public String sex;
        public String header;
        public String birthday;
        public String area;
        public String desc;
        public boolean isFirend;//true 表示是好友 false 表示是陌生人
    }
}
