/*
 * Integer states 0 to 2 for preload progress, held as per-instance fields.
 */
package com.talvovo.dy.live.sdk.constant;

public class PreloadStatusType {
    int WAIT = 0; // 等待预加载
    int RUNNING = 1; // 预加载进行中
    int COMPLETE = 2; // 预加载完成
}
