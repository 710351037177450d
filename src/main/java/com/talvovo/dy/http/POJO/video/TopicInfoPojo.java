/*
 * videoList is null when absent. VideoItem has getters for id, title and videoBG only; videoTime
 * is read through its public field.
 */
package com.talvovo.dy.http.POJO.video;

import java.util.List;

/**
 * 专题详情接口返回json(data)转化成pojo实体类
 *
 */
public class TopicInfoPojo {
    public List<VideoItem> videoList;

    public static class VideoItem {
        public String id;
        public String title;
        public String videoBG;
        public int videoTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getVideoBG() {
            return videoBG;
        }
    }
}
