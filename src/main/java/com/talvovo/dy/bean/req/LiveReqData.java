/*
 * Carries only the liveId string that picks which live data to load.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /app/live/liveData.
 */
public class LiveReqData extends BaseReq {
    private String liveId;

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }
}
