// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/**
 * Login and logout of the device.
 */
public interface AuthService {

    /** Logs the account in on this device; the same account on another device is kicked out. */
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
