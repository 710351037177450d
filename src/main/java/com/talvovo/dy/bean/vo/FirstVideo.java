package com.talvovo.dy.bean.vo;

/**
 * EventBus event: the first video frame of the other side arrived.
 */
public class FirstVideo {
}
