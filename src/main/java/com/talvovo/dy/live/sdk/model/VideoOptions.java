/*
 * Mutable playback settings whose defaults come from field initializers; getDefault returns a new
 * instance on each call, so changing one never affects another.
 */
package com.talvovo.dy.live.sdk.model;

// 视频播放配置项
public class VideoOptions {

    public VideoBufferStrategy bufferStrategy = VideoBufferStrategy.FAST; //直播缓存策略，默认为极速
    /**
     * 150 × 1024 × 1024 = 157,286,400 bytes.
     */
    public int bufferSize = 150 * 1024 * 1024; //视频缓存大小(单位byte)
    public boolean hardwareDecode = false; //是否使用硬件解码加速
    public boolean isPlayLongTimeBackground = false; //true:app不切后台; false:app切到后台5秒关闭渲染（默认false）
    public int playbackTimeout = 10; //loading超时时间 取值需要[5,60]，单位：s，默认10s
    public int loopCount = 0; //循环次数,1:单次播放；0:无限循环
    public boolean isAccurateSeek = true; //是否精准seek,默认true
    public boolean isAutoStart = false; //直播是否自动起播（默认false）
    public boolean isSyncOpen = false; //同步执行播放器的open动作和rtmp的prepare动作，默认为false（异步）。要想设为同步true使用，必须setAutoStart设为false
    /**
     * Null unless the caller sets it; getDefault does not fill it.
     */
    public DataSourceConfig dataSourceConfig; //本地数据源(离线)配置

    static public VideoOptions getDefault(){
        return new VideoOptions();
    }
}
