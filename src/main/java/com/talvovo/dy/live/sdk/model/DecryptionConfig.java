package com.talvovo.dy.live.sdk.model;

/**
 * 解密配置，解密方式见 DecryptionConfigCode
 */
public class DecryptionConfig {
}
