package com.talvovo.dy.bean.vo;

/**
 * EventBus event: the code WeChat returned.
 */
public class EventWxLogin {
    /**
     * Null unless set before the event is posted.
     */
    private String wxCode;

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }
}
