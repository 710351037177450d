/*
 * Four ways a video frame fits its Surface, differing in whether aspect ratio is kept and whether
 * the frame is cropped.
 */
package com.talvovo.dy.live.sdk.model;

public enum VideoScaleMode {
    NONE,           //以视频的中心为起点，视频原尺寸显示
    FIT,            //自动调节视频的大小适应显示Surface的大小，保持视频宽高比画面完全显示
    FILL,           //自动调节视频的大小适应显示Surface的大小，保持视频宽高比画面铺满Surface
    FULL;           //自动调节视频的大小适应显示Surface的大小，不保持视频宽高比画面完全填充Surface
}
