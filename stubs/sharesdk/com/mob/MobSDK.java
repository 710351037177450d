// Stand-in for MobSDK, written from the app's calls.
package com.mob;

import android.content.Context;

/** Nothing initialises it in the app, so the context is the running application's. */
public class MobSDK {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
