// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.constant;

/**
 * The callee's answer to a call, as the caller gets it.
 */
public enum AVChatEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT,
    CALLEE_ACK_BUSY
}
