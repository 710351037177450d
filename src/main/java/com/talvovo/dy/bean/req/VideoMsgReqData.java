/*
 * Carries only the videoId of the video to load, plus the session fields.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /video/getVideo.
 */
public class VideoMsgReqData extends BaseReq {
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
