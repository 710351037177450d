/*
 * Holds one topic's id, title, video count, description and picture.
 */
package com.talvovo.dy.bean.resp;

/**
 * One video topic.
 */
public class TopicRespData {
    private int id;
    /**
     * topicTitle, videoCount and topicPic are public as well as having accessors, so code can
     * change them directly without the setters. id and topicDesc are private.
     */
    public String topicTitle;
    /**
     * The count is a string, so it is returned as given and must be parsed before any arithmetic.
     */
    public String videoCount;
    private String topicDesc;
    public String topicPic;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTopicPic() {
        return topicPic;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }
}
