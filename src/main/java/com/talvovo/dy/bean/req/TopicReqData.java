/*
 * Carries one int topicId; left unset, it reads as 0.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /video/getTopic.
 */
public class TopicReqData extends BaseReq {
    private int topicId;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
