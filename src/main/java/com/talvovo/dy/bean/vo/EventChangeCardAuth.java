package com.talvovo.dy.bean.vo;

/**
 * EventBus event: the real-name state changed.
 */
public class EventChangeCardAuth {
    /**
     * Reads 0 when posted without a status set.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
