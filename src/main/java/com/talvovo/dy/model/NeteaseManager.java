/*
 * Saves the NIM account id and token together in the private SharedPreferences file "netease_info"
 * and reads each back, with an empty string when nothing was saved. isLoginNetease is a separate
 * in-memory flag that does not persist.
 */
package com.talvovo.dy.model;

import android.content.Context;
import android.content.SharedPreferences;

public class NeteaseManager {

    private static final String TAG = "NeteaseManager";

    private static final String NIM_PROFERENCE_NAME = "netease_info";

    private static final String KEY_NIM_ACCOUNT_ID = "netease_name";

    private static final String KEY_NIM_ACCOUNT_TOKEN = "netease_token";

    /**
     * Static and not persisted, so it is false again after every process start.
     */
    public static boolean isLoginNetease = false;

    public static void setNetease(Context context, String id, String token) {
        // Only the id goes to the log; the token is not logged.
        LogModel.getInstance(NeteaseManager.class).f("setNetease; accountId:" + id);
        SharedPreferences neteaseInfo = context.getSharedPreferences(NIM_PROFERENCE_NAME, Context.MODE_PRIVATE);

        // commit writes both keys synchronously, so a read after this returns sees the new pair.
        neteaseInfo.edit().putString(KEY_NIM_ACCOUNT_ID, id).putString(KEY_NIM_ACCOUNT_TOKEN, token).commit();

    }

    public static String getNeteaseAccountId(Context context) {
        SharedPreferences neteaseInfo = context.getSharedPreferences(NIM_PROFERENCE_NAME, Context.MODE_PRIVATE);
        // An empty string means no account has been saved yet.
        String id = neteaseInfo.getString(KEY_NIM_ACCOUNT_ID, "");

        LogModel.getInstance(NeteaseManager.class).f("getNetease; id:" + id );
        return id;
    }

    public static String getNeteaseAccountToken(Context context) {
        SharedPreferences neteaseInfo = context.getSharedPreferences(NIM_PROFERENCE_NAME, Context.MODE_PRIVATE);
        String token = neteaseInfo.getString(KEY_NIM_ACCOUNT_TOKEN, "");

        return token;
    }
}
