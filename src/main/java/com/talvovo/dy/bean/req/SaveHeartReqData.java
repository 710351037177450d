/*
 * Carries the video string used by both the heart and cancel-heart requests.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /video/heart and /video/cancelheart.
 */
public class SaveHeartReqData extends BaseReq {
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
