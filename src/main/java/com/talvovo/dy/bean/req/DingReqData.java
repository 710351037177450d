package com.talvovo.dy.bean.req;

/**
 * Request of /video/ding (the comment id).
 */
public class DingReqData extends BaseReq {
    /**
     * Holds the comment's id, not its text.
     */
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
