/*
 * Carries the video value for both the ding and cancel-ding requests, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /video/videoDing and /video/videoCancelDing.
 */
public class VideoDingReqData extends BaseReq {
    private String video;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
