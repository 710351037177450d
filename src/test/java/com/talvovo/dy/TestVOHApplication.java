package com.talvovo.dy;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric takes this "Test" + application class in place of VOHApplication: Robolectric gives no
 * native library folder, so SoLoader runs in its test mode before Fresco starts.
 */
public class TestVOHApplication extends VOHApplication {

    @Override
    public void onCreate() {
        // Must come before super.onCreate(), where the app starts Fresco.
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
