/*
 * Holds a topic list response: data is a list of TopicItem entries, each with a title,
 * description, picture, id and video count.
 */
package com.talvovo.dy.http.POJO.video;

import com.talvovo.dy.http.POJO.BasePojo;

import java.util.List;

public class TopicListPojo extends BasePojo {
    public List<TopicItem> data;

    public class TopicItem {
        public String topicDesc;
        public int videoCount;
        public String topicTitle;
        public int id;
        public String topicPic;
    }
}
