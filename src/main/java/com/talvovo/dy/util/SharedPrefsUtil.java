/*
 * Static helpers over Android SharedPreferences, where the caller names the preferences file and
 * it is opened in private mode. Each putValue overload opens its own editor and commits at once.
 * Each getValue overload returns the caller's default when the key is absent. getLocalContacts
 * reads a JSON string stored under USER_INFO and CONTACTS_KEY, parses it with fastjson into
 * FriendsPojo, and turns each data entry into a User.
 */
package com.talvovo.dy.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.talvovo.dy.http.POJO.FriendsPojo;
import com.talvovo.dy.http.POJO.User;

import java.util.ArrayList;

public class SharedPrefsUtil {

    /**
     * 需要更新
     */
    public static final String NEED_UPDATE = "need_update";
    public static final String UPDATE_INFO = "update_info";
    /**
     * USER_INFO is used as a preferences file name, not a key; getLocalContacts reads CONTACTS_KEY
     * from that file.
     */
    public static final String USER_INFO = "user_info";
    public static final String NEW_NOTICE_KEY = "notice_key";
    public static final String CONTACTS_KEY = "contacts_key";

    public static void putValue(Context context, String sharePreferencesName,
                                String key, int values) {
        SharedPreferences.Editor sp = getEditor(context, sharePreferencesName);
        sp.putInt(key, values);
        // commit writes to disk synchronously before returning, and its success flag is ignored.
        // Since every put opens its own editor, several puts are never batched into one write.
        sp.commit();
    }

    public static void putValue(Context context, String sharePreferencesName,
                                String key, boolean values) {
        SharedPreferences.Editor sp = getEditor(context, sharePreferencesName);
        sp.putBoolean(key, values);
        sp.commit();
    }

    public static void putValue(Context context, String sharePreferencesName,
                                String key, String values) {

        SharedPreferences.Editor sp = getEditor(context, sharePreferencesName);
        sp.putString(key, values);
        sp.commit();
    }

    public static void putValue(Context context, String sharePreferencesName,
                                String key, float values) {
        SharedPreferences.Editor sp = getEditor(context, sharePreferencesName);
        sp.putFloat(key, values);
        sp.commit();
    }

    public static void putValue(Context context, String sharePreferencesName,
                                String key, long values) {
        SharedPreferences.Editor sp = getEditor(context, sharePreferencesName);
        sp.putLong(key, values);
        sp.commit();
    }

    public static int getValue(Context context, String sharePreferencesName,
                               String key, int defValues) {
        SharedPreferences sp = getSharedPreferences(context, sharePreferencesName);
        // If the key holds a value of another type, SharedPreferences throws ClassCastException
        // rather than returning the default.
        return sp.getInt(key, defValues);
    }

    public static boolean getValue(Context context, String sharePreferencesName,
                                   String key, boolean defValues) {
        SharedPreferences sp = getSharedPreferences(context, sharePreferencesName);
        return sp.getBoolean(key, defValues);
    }

    public static String getValue(Context context, String sharePreferencesName,
                                  String key, String defValues) {
        SharedPreferences sp = getSharedPreferences(context, sharePreferencesName);
        // The overload is chosen by the default's static type: a default of "" selects this one, 0
        // selects the int version and 0L the long version. The stored type must match the type
        // that was written.
        return sp.getString(key, defValues);
    }

    public static float getValue(Context context, String sharePreferencesName,
                                 String key, float defValues) {
        SharedPreferences sp = getSharedPreferences(context, sharePreferencesName);
        return sp.getFloat(key, defValues);
    }

    public static long getValue(Context context, String sharePreferencesName,
                                String key, long defValues) {
        SharedPreferences sp = getSharedPreferences(context, sharePreferencesName);
        return sp.getLong(key, defValues);
    }

    // 获取SharedPreferences编辑器对象
    private static SharedPreferences.Editor getEditor(Context context,
                                                      String sharePreferencesName) {
        SharedPreferences sp = getSharedPreferences(context, sharePreferencesName);
        return sp.edit();
    }

    // 获取SharedPreferences对象
    private static SharedPreferences getSharedPreferences(Context context,
                                                          String sharePreferencesName) {
        // The same name returns the same shared preferences instance within the process, so reads
        // here see values committed by putValue.
        return context.getSharedPreferences(sharePreferencesName,
                Context.MODE_PRIVATE);
    }

    /**
     * 获取本地好友列表
     */
    public static ArrayList<User> getLocalContacts(Context context){
        // The empty default means a missing entry leads straight to an empty list.
        String result = getValue(context, USER_INFO, CONTACTS_KEY, "");
        ArrayList<User> users = new ArrayList<>();
        if (!TextUtils.isEmpty(result)){
            // Malformed JSON makes fastjson throw, and the exception reaches the caller.
            FriendsPojo friendsPojo = JSON.parseObject(result,FriendsPojo.class);
            // A parsed object without a data array still produces an empty list.
            if (friendsPojo.data != null){
                for (FriendsPojo.Data data:friendsPojo.data){
                    users.add(new User(data));
                }
            }
        }
        // The result is never null; it is empty when nothing usable is stored.
        return users;
    }

}
