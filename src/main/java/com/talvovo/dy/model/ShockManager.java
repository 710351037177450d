/*
 * Vibrates the device once for 300 ms when vibration is enabled, and stores that on/off switch in
 * the private preferences file "shockinfo". The switch defaults to on.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;

public class ShockManager {
    private static final String PROFERENCE_NAME = "shockinfo";

    private static final String KEY_SHOCK = "shock";

    private static boolean mShcokOpen = true;

    /**
     * Duration in milliseconds passed to Vibrator.vibrate.
     */
    private static final int DEFAULT_SHOCK_TIME = 300;

    public static void shockOnce(Context context) {
        // A null context skips vibration. The preference is read on every call, so openShock and
        // closeShock take effect on the next call.
        if (context != null && getShockStatus(context)) {
            Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vib.vibrate(DEFAULT_SHOCK_TIME);
        }
    }

    public static void openShock(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_SHOCK, true).commit();
    }

    public static void closeShock(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_SHOCK, false).commit();

    }

    public static boolean getShockStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE);
        // Defaults to true when neither openShock nor closeShock has ever run.
        return prefs.getBoolean(KEY_SHOCK, true);

    }

}
