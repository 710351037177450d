// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * What a service request returns: the caller hangs its callback on it.
 */
public interface InvocationFuture<T> {

    void setCallback(RequestCallback<T> callback);
}
