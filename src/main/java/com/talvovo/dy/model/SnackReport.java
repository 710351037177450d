/*
 * Keeps one lazily created shared SnackReport. The first call to createInstance fixes the stored
 * Context, and later calls return that instance and ignore their argument.
 */
package com.talvovo.dy.model;

import android.content.Context;

public class SnackReport {
    private static final String TAG = "SnackReport";
    private static SnackReport gSnackInstance = null;

    private Context mReportContext = null;

    public SnackReport(Context context) {
        mReportContext = context;

    }

    public static SnackReport createInstance(Context context) {
        if (gSnackInstance == null)
            gSnackInstance = new SnackReport(context);

        return gSnackInstance;
    }


    public void putMessage(String message) {

    }


}
