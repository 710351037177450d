package com.talvovo.dy.bean.vo;

/**
 * Custom notification 3 during a call: a text message from the agent.
 */
public class CallImMsg3Bean {
    /**
     * Null until set; the text is kept as received.
     */
    private String msgText;

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
