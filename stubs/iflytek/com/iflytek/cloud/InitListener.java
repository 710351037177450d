// Stand-in for the iFlytek MSC InitListener, written from the app's calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
