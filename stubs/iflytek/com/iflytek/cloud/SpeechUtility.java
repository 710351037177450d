// Stand-in for the iFlytek MSC SpeechUtility, written from the app's calls.
package com.iflytek.cloud;

import android.content.Context;

/** Keeps the parameters ("appid=...") it was created with. */
public class SpeechUtility {

    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
