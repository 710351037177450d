/*
 * Stores one dial-pad history string under the key "MblHis" in its own SharedPreferences file.
 * Each public method first calls initSp, which opens the preferences and a single shared editor on
 * first use, so callers need no setup; setDateNull clears the whole file.
 */
package com.talvovo.dy.db;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import com.talvovo.dy.VOHApplication;

/**
 * 用户号码键盘历史数据保存
 *
 *
 */
public class CallMblHisKeeper {
    private static final String SP_USER_MSG_KEEPER = "SP_CALL_MBL_HIS_KEEPER";
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;

    public static void setMblHisData(String data) {
        initSp();
        editor.putString("MblHis", data);
        editor.commit();
    }

    public static String getMblHisData() {
        initSp();
        // Returns null when nothing has been stored, or after setDateNull.
        return sp.getString("MblHis", null);
    }

    public static void setDateNull(){
        initSp();
        editor.clear();
        editor.commit();
    }

    @SuppressLint("WrongConstant")
    private static void initSp() {
        if (sp != null)
            return;
        sp = VOHApplication.getInstance().getSharedPreferences(SP_USER_MSG_KEEPER,
                32768);
        editor = sp.edit();
    }

}
