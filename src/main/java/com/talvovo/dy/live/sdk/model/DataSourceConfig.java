/*
 * Groups the cache and decryption settings for a local data source; both start null.
 */
package com.talvovo.dy.live.sdk.model;

public class DataSourceConfig {
    public CacheConfig cacheConfig; //缓存配置
    public DecryptionConfig decryptionConfig; //解密配置
}
