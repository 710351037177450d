// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.constant;

/**
 * Kind of call.
 */
public enum AVChatType {
    VIDEO
}
