/*
 * Holds a live broadcast's state, time, stream URL and chat room id. It is Serializable, so it can
 * be passed wherever Java serialization is used.
 */
package com.talvovo.dy.bean.resp;

import java.io.Serializable;

/**
 * Live broadcast state: 1 none, 2 waiting, 3 live, 4 over.
 */
public class LiveRespData implements Serializable {
    /**
     * Primitive int, so an unset state reads 0, which is none of the four documented values 1 to
     * 4.
     */
    private int liveState;
    private long liveTime;
    private String liveUrl;
    private String chatRoomId;

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    public long getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(long liveTime) {
        this.liveTime = liveTime;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }
}
