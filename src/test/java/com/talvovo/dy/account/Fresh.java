/*
 * Resets process-wide state before each account test: the in-process IM network, the saved session
 * and login status, and two static fields reached by reflection. Each test class calls it from
 * setUp after fetching the shared backend.
 */
package com.talvovo.dy.account;

import com.netease.nimlib.sdk.InProcessNet;
import com.talvovo.dy.model.UserManager;

import org.robolectric.RuntimeEnvironment;

/** What a test's new app starts with: the statics that outlive one test in a sandbox are cleared. */
final class Fresh {

    private Fresh() {
    }

    static void state() {
        InProcessNet.reset();
        UserManager.setUserSession(RuntimeEnvironment.getApplication(), null);
        UserManager.setLoginStatus(UserManager.LOGIN_OUT);
        try {                                             // the click gate's time of the last test
            java.lang.reflect.Field f = com.talvovo.dy.util.ComUtils.class.getDeclaredField("lastGlobalEventTime");
            f.setAccessible(true);
            f.setLong(null, 0);
            f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");   // last test's subscribers
            f.setAccessible(true);
            // With the default instance set to null, EventBus builds a new one on its next use,
            // with no subscribers left over.
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A missing field fails setUp at once instead of letting stale state carry between
            // tests.
            throw new IllegalStateException(e);
        }
    }
}
