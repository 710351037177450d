/*
 * privateConfig is null until a caller assigns it.
 */
package com.talvovo.dy.live.sdk.model;

import com.netease.neliveplayer.proxy.config.NEPlayerConfig;

/**
 * 播放器SDK初始化配置
 */
public class SDKOptions {
    public NEPlayerConfig privateConfig; //播放器私有配置
}
