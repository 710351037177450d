package com.talvovo.dy.bean.vo;

/**
 * EventBus event: the IM account of the agent who joined the call.
 */
public class EventCallKfId {
    /**
     * Null until set; the event carries nothing else.
     */
    private String kfId;

    public String getKfId() {
        return kfId;
    }

    public void setKfId(String kfId) {
        this.kfId = kfId;
    }
}
