// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

/**
 * Receives the events of one kind; delivered on the main thread.
 */
public interface Observer<T> {

    void onEvent(T t);
}
