// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

/**
 * Online state changes of the device.
 */
public interface AuthServiceObserver {

    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);
}
