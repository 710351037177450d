/*
 * Holds one page of video entries: a count and a list of VideoList items, each with id, title,
 * background, description and time strings. VideoList is also reused by VideoMsgRespData for its
 * recommend list.
 */
package com.talvovo.dy.bean.resp;

import java.util.ArrayList;

/**
 * One page of videos; count is the page size.
 */
public class ListVideo2RespData {
    /**
     * Stored separately from list, so it need not equal list.size(). For example, a last page may
     * report count 10 while holding 3 items.
     */
    private int count;
    /**
     * Null until set. No empty list is created, so callers must check before iterating.
     */
    private ArrayList<VideoList> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<VideoList> getList() {
        return list;
    }

    public void setList(ArrayList<VideoList> list) {
        this.list = list;
    }
    public static class VideoList {
        private String id;
        private String title;
        private String videoBG;
        private String videoDesc;
        /**
         * A string, unlike the int videoTime of CollectionBean, so it is not parsed here.
         */
        private String videoTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoBG() {
            return videoBG;
        }

        public void setVideoBG(String videoBG) {
            this.videoBG = videoBG;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }
    }
}
