package com.talvovo.dy.bean.vo;

/**
 * EventBus event: the caller hung up a ringing incoming call.
 */
public class CallHangUpBean {
}
