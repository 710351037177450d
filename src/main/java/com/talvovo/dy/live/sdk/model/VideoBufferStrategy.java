/*
 * Buffering strategies, each carrying a fixed integer code from 0 to 4; typeOfValue maps a code
 * back to its constant by a linear search over values().
 */
package com.talvovo.dy.live.sdk.model;

/**
 * VideoBufferStrategy：直播缓冲策略
 */
public enum VideoBufferStrategy {
    FAST(0), //启动最快，适合点播
    LOW_LATENCY(1), //低延时
    FLUENCY(2), //优化流畅度，强网络保护
    ANTI_JITTER(3), //抗抖动，最流畅
    DELAY_PULL_UP(4); //暂停后拉起

    private final int value;

    VideoBufferStrategy(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public static VideoBufferStrategy typeOfValue(int value) {
        for (VideoBufferStrategy mode : VideoBufferStrategy.values()) {
            if (mode.getValue() == value) {
                return mode;
            }
        }

        // A code outside 0 to 4, such as 9, falls back to LOW_LATENCY rather than throwing.
        return VideoBufferStrategy.LOW_LATENCY;
    }
}
