/*
 * Integer codes 0 to 2 that choose which decryption, if any, applies.
 */
package com.talvovo.dy.live.sdk.constant;

public interface DecryptionConfigCode {
    int CODE_DECRYPTION_NONE = 0; //不解密
    int CODE_DECRYPTION_INFO = 1; //解密视频信息
    int CODE_DECRYPTION_KEY = 2; //解密视频key数据
}
