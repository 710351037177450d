/*
 * Reads the SCREEN_BRIGHTNESS system setting through the context's ContentResolver.
 */
package com.talvovo.dy.view.ui.video;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the system screen brightness (0..255).
 */
public class BrightnessHelper {
    private final ContentResolver mResolver;

    public BrightnessHelper(Context context) {
        mResolver = context.getContentResolver();
    }

    public int getBrightness() {
        // Falls back to 255 when the setting cannot be found.
        return Settings.System.getInt(mResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
    }
}
