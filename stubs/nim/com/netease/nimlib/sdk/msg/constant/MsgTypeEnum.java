// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/**
 * Kind of message. The app reads text as 0 and image as 1.
 */
public enum MsgTypeEnum {
    text(0),
    image(1),
    custom(100);

    private final int value;

    MsgTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
