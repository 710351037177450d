/*
 * Holds one collected video: id, title, background and length.
 */
package com.talvovo.dy.bean.vo;

/**
 * One collected video; videoTime in seconds.
 */
public class CollectionBean {
    private String videoId;
    private String title;
    private String videoBG;
    /**
     * An int of seconds. For example, 125 splits into 125 / 60 = 2 minutes and 125 % 60 = 5
     * seconds; an unset value reads 0.
     */
    private int videoTime;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public int getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(int videoTime) {
        this.videoTime = videoTime;
    }
}
