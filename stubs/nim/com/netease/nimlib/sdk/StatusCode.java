// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Online state of the device, sent to AuthServiceObserver.observeOnlineStatus observers.
 * KICKOUT (7): the same account logged in on another client.
 */
public enum StatusCode {
    UNLOGIN(1),
    LOGINING(2),
    LOGINED(3),
    KICKOUT(7);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
