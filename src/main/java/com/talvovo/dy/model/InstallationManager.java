/*
 * Writes and reads a single boolean flag, onInstall, in the private preferences file preCommon,
 * which tells whether the install mark has been written.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.util.Log;

public class InstallationManager {

    private Context mContext = null;
    private final static String KEY_PREFERENCES_NAME = "preCommon";
    private final static String KEY_TAG_INSTALL_ONCE = "onInstall";

    public InstallationManager(Context context){
        mContext = context;
    }

    /**
     * Builds a new object on every call; separate objects share state only through the preferences
     * file.
     */
    public static InstallationManager getInstance(Context context){
        return new InstallationManager(context);
    }

    public void writeInstallMark(){
        if(mContext == null){
            LogModel.getInstance(InstallationManager.class).f(Log.getStackTraceString(new Throwable("write Install Mark")));
            return;
        }

        // commit writes to disk synchronously before returning.
        mContext.getSharedPreferences(KEY_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_TAG_INSTALL_ONCE, true).commit();
    }

    public boolean isAlreadyInstalled(){
        if(mContext == null){
            LogModel.getInstance(InstallationManager.class).f(Log.getStackTraceString(new Throwable("write Install Mark")));
            return false;
        }

        // Defaults to false when the flag was never written, as on a first run.
        return mContext.getSharedPreferences(KEY_PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_TAG_INSTALL_ONCE, false);
    }
}
