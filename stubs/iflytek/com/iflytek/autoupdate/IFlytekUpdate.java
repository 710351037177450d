// Stand-in for iFlytek autoupdate's IFlytekUpdate: no update service, written from the app's calls.
package com.iflytek.autoupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the settings it is given. With no update service behind it, autoUpdate answers on the main
 * looper that no update is needed.
 */
public class IFlytekUpdate {

    private static IFlytekUpdate sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private boolean mDebugMode;

    private IFlytekUpdate() {
    }

    public static synchronized IFlytekUpdate getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new IFlytekUpdate();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    public void setParameter(String key, String value) {
        mParams.put(key, value);
    }

    public void autoUpdate(Context context, final IFlytekUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(0, new UpdateInfo(UpdateType.NoNeed, ""));
            }
        });
    }

    public void showUpdateInfo(Context context, UpdateInfo info) {
    }
}
