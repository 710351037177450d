// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * Entry point of the IM SDK: start-up and every service of the app's own device.
 */
public final class NIMClient {

    private NIMClient() {
    }

    /**
     * Starts the SDK when the app starts. The in-process service lives in this process, so it
     * starts anew with it (InProcessNet.reset()); a non-null loginInfo is logged in at once.
     */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        InProcessNet.reset();
        if (loginInfo != null) {
            InProcessNet.main().login(loginInfo);
        }
    }

    /** The one instance of the service on the app's device (see InProcessNet.main()). */
    public static <T> T getService(Class<T> clazz) {
        return InProcessNet.main().getService(clazz);
    }
}
