/*
 * Stores a handful of app flags and numbers in one private SharedPreferences file, with a setter
 * and a getter for each key. The class has no fields, so separate instances all read and write the
 * same stored data through the Context passed in. Each setter writes with commit(), which blocks
 * the calling thread until the disk write ends and whose boolean result is ignored. Each getter
 * supplies its own default for a key never written: 0 for ver, true for the three first-time
 * flags, 10000 for the two agreement values and false for callBackPermision.
 */
package com.talvovo.dy.keeper;

import android.content.Context;
import android.content.SharedPreferences;

public class VerData {

    /**
     * Name of the preferences file every method opens; changing it leaves all values stored
     * earlier unreachable through this class.
     */
    private static final String SP_OTHER_DATA_KEEPER = "VerData";

    /**
     * Key strings are repeated as literals in each setter and its getter, so renaming one side
     * alone makes the getter fall back to its default.
     */
    public void setVerMsg(Context context, int var) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("ver", var);
        editor.commit();
    }

    /**
     * getInt throws ClassCastException if "ver" was ever stored as another type, so every writer
     * of this key must use putInt.
     */
    public int getVerMsg(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getInt("ver", 0);
    }

    public void setFirstInit(Context context, boolean var) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirst", var);
        editor.commit();
    }

    /**
     * Reads true until setFirstInit(context, false) is stored, so with no stored value the app
     * counts as first; the two getters below follow the same pattern.
     */
    public boolean getFirstInit(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getBoolean("isFirst", true);
    }

    public void setFirstUse(Context context, boolean var) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstUse", var);
        editor.commit();
    }

    public boolean getFirstUse(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getBoolean("isFirstUse", true);
    }

    public void setFirstLogin(Context context, boolean var) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isFirstLogin", var);
        editor.commit();
    }

    public boolean getFirstLogin(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getBoolean("isFirstLogin", true);
    }

    public void setAgreeMentUser(Context context, int word) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("agreeMentUser", word);
        editor.commit();
    }

    /**
     * Returns 10000 until a value is stored, so a stored 10000 can't be told apart from never
     * having set one; the privacy getter below behaves the same.
     */
    public int getAgreeMentUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getInt("agreeMentUser", 10000);
    }

    public void setAgreeMentPrivacy(Context context, int word) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("agreeMentPrivacy", word);
        editor.commit();
    }

    public int getAgreeMentPrivacy(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getInt("agreeMentPrivacy", 10000);
    }

    public void setCallBackPermision(Context context, boolean word) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("callBackPermision", word);
        editor.commit();
    }

    /**
     * Unlike the flags above, this one reads false until setCallBackPermision stores true.
     */
    public boolean getCallBackPermision(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_OTHER_DATA_KEEPER, Context.MODE_PRIVATE);
        return sp.getBoolean("callBackPermision", false);
    }
}
