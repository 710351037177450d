// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat;

/**
 * Result of a call request; called on the main thread. onFailed(-1): audio/video is not started
 * on this device (enableRtc missing).
 */
public interface AVChatCallback<T> {

    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
