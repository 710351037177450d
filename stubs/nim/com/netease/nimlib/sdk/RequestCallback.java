// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Result of a request; called on the main thread. onFailed gets a ResponseCode value.
 */
public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
