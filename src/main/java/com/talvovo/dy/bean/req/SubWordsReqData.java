/*
 * Pairs a video value with the message text to submit for it; both are plain strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /video/subwords.
 */
public class SubWordsReqData extends BaseReq {
    private String video;
    private String msg;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
