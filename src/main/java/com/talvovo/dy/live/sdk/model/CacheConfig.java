/*
 * Pairs a play-while-caching switch with the directory that cached files are written to, both set
 * through the constructor.
 */
package com.talvovo.dy.live.sdk.model;

/**
 * 缓存器配置
 */
public class CacheConfig {
    public boolean isCache; //是否开启边播边缓存
    public String cachePath; //边播边缓存文件保存的地址(需要app具有sd卡读写权限)

    public CacheConfig(boolean isCache, String cachePath) {
        this.isCache = isCache;
        this.cachePath = cachePath;
    }
}
