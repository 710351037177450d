package com.talvovo.dy.bean.vo;

/**
 * EventBus event: the user left the call queue.
 */
public class BackCalling {
}
