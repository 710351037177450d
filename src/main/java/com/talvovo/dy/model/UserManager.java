/*
 * Persists the signed-in user's profile and login data in the private "userinfo" SharedPreferences
 * file, one key per value, while the connection and login status are held in memory only. Each
 * setter writes with commit, so the write finishes on the calling thread before it returns. Each
 * getter reads the same key back, with a default when the key is absent. The session is also
 * cached in a static field, which getUserSession prefers over storage, and the call-my-name value
 * lives in a separate preferences file. Whole objects, the home response and the video goto map,
 * are stored as fastjson JSON strings.
 */
package com.talvovo.dy.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.bean.resp.AppHomeRespData;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public class UserManager {
    private static final String TAG = UserManager.class.getSimpleName();
    /**
     * File name for every key except KEY_CALL_MY_NAME, which setCallMyName and getCallMyName use
     * as both file name and key.
     */
    private static final String PROFERENCE_NAME = "userinfo";
    private static final String KEY_LAST_INPUT = "input";
    private static final String KEY_SESSION = "session";
    private static final String KEY_USERCENTER = "userCenter";
    private static final String KEY_USER_KEYS = "user_keys";
    private static final String KEY_CALL_MY_NAME = "callMyName";
    private static final String KEY_USER = "user";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NICKNAME = "nick";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_AGE = "age";
    private static final String KEY_SEX = "sex";
    private static final String KEY_AREA = "area";
    private static final String KEY_HEADER = "header";
    private static final String KEY_MAIN_DATA = "mainData";
    private static final String KEY_NIMTOKEN = "nimToken";
    private static final String KEY_NIMID = "nimId";
    private static final String KEY_CARD_AUTH = "cardAuth";
    private static final String KEY_MBL_LOGIN = "mblLogin";
    private static final String KEY_ISVIP = "isvip";
    private static final String KEY_ISNEED_BIND = "isNeedBind";
    private static final String KEY_VIDEO_GOTO = "videoGoto";


    /**
     * These defaults are what getSex, getAge and getArea return when the context is null or
     * nothing is stored.
     */
    public static final int DEFAULT_SEX = 0;
    public static final long DEFAULT_AGE = 18;
    public static final String DEFAULT_AREA = "北京市 - 北京市";
    public static final String DEFAULT_NICK = "滴语7655";




    public static final int SEX_IS_MAN = 0;
    public static final int SEX_IS_FEMALE = 1;

    public static final int CONNECT_ED = 0;
    public static final int CONNECT_ING = 1;
    public static final int CONNECT_BROKEN = 2;
    /**
     * Source-only marker annotations on the status setters and getters; they carry no list of
     * allowed values, so any int is stored as given.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectStatus {}
    /**
     * Kept only in memory, so each new process starts at CONNECT_BROKEN until setConnectStatus is
     * called.
     */
    private static int mConectStatus = CONNECT_BROKEN;

    public static final int LOGIN_ED = 0;
    public static final int LOGIN_OUT = 1;


    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStatus {}
    /**
     * Kept only in memory, so each new process starts at LOGIN_OUT until setLoginStatus is called.
     */
    private static int mLoginStatus = LOGIN_OUT;

    /**
     * Null until setUserSession runs in this process; from then on, getUserSession answers from
     * this field without reading storage.
     */
    private static String mSession;
    /**
     * A null context makes this a no-op; getMainData returns the raw JSON string, and the caller
     * has to parse it.
     */
    public static void setMainData(Context context, AppHomeRespData data) {
        if(context != null) {
            String dataStr = JSONObject.toJSONString(data);
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_MAIN_DATA, dataStr)
                    .commit();
        }
    }

    public static String getMainData(Context context) {
        if (context == null)
            return null;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_MAIN_DATA, null);
    }

    public static void setUserCenterId(Context context, String id) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_USERCENTER, id)
                    .commit();
        }
    }

    public static String getUserCenterId(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USERCENTER, null);
    }

    public static void setCardAuth(Context context, int isAuth) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME,Context.MODE_PRIVATE)
                    .edit()
                    .putInt(KEY_CARD_AUTH, isAuth)
                    .commit();
        }
    }

    /**
     * -1 is returned both when the context is null and when no value has been stored yet.
     */
    public static int getCardAuth(Context context) {
        if (context == null) return -1;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_CARD_AUTH, -1);
    }

    public static void setMblLogin(Context context, boolean isLogin) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME,Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_MBL_LOGIN, isLogin)
                    .commit();
        }
    }

    public static boolean getMblLogin(Context context) {
        if (context == null) return false;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_MBL_LOGIN, false);
    }

    /**
     * The VIP flag is kept as a string; getIsVip returns null when it is unset or the context is
     * null.
     */
    public static void setIsVip(Context context, String isVip) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME,Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_ISVIP, isVip)
                    .commit();
        }
    }

    public static String getIsVip(Context context) {
        if (context == null) return null;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ISVIP, null);
    }

    public static void setIsNeedBind(Context context, boolean needBind) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME,Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(KEY_ISNEED_BIND, needBind)
                    .commit();
        }
    }

    public static boolean getIsNeedBind(Context context) {
        if (context == null) return false;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_ISNEED_BIND, false);
    }

    /**
     * Stores the map as a JSON object string; getVideoGoto parses it into a new HashMap, so edits
     * to a returned map are not saved until that map is passed here again.
     */
    public static void setVideoGoto(Context context, HashMap<String, String> goto_video) {
        if(context != null) {
            String dataStr = JSONObject.toJSONString(goto_video);
            context.getSharedPreferences(PROFERENCE_NAME,Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_VIDEO_GOTO, dataStr)
                    .commit();
        }
    }

    public static HashMap<String, String> getVideoGoto(Context context) {
        if (context == null) return null;

        String dataStr = context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_VIDEO_GOTO, null);

        // Null here means no map was ever stored.
        if (dataStr == null) return null;

       return JSONObject.parseObject(dataStr, HashMap.class);
    }

    /**
     * The cache is updated before the write, and there is no null-context check, so a null context
     * throws after mSession already holds the new value.
     */
    public static void setUserSession(Context context, String session){
        mSession = session;
        context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SESSION, session)
                .commit();
    }

    /**
     * Storage is read only while mSession is null, that is, before any setUserSession in this
     * process. The stored value, or an empty string when none is stored, is not copied into
     * mSession. A null context throws on this path.
     */
    public static String getUserSession(Context context){
        if (mSession != null) {
            return mSession;
        }

        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SESSION, "");
    }

    /**
     * Writes to its own preferences file named "callMyName" rather than "userinfo"; the parameter
     * named session is the value that gets stored.
     */
    public static void setCallMyName(Context context, String session){
        context.getSharedPreferences(KEY_CALL_MY_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_CALL_MY_NAME, session)
                .commit();
    }

    public static String getCallMyName(Context context){
        return  context.getSharedPreferences(KEY_CALL_MY_NAME, Context.MODE_PRIVATE)
                .getString(KEY_CALL_MY_NAME, "");
    }


    /**
     * Writes the name and the token in one commit so the two stay paired; like the other token and
     * last-input helpers, it has no null-context check.
     */
    public static void RememberToken(Context context, String name, String token) {
        context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_USER, name)
                .putString(KEY_TOKEN, token)
                .commit();
    }

    public static String getRememberUser(Context context) {
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USER, "");

    }

    public static String getRememberToken(Context context) {
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_TOKEN, "");
    }

    /**
     * Clears by writing empty strings, which getRememberUser and getRememberToken return the same
     * way as never-stored keys, since their default is also an empty string.
     */
    public static void ForgetToken(Context context) {
        RememberToken(context, "", "");
    }

    public static void setLastInput(Context context, String input) {
        context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_LAST_INPUT, input)
                .commit();
    }

    public static String getLastInput(Context context) {

        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LAST_INPUT, "");
    }

    public static void setConnectStatus(@ConnectStatus int connectStatus) {
        mConectStatus = connectStatus;
    }

    @ConnectStatus
    public static int getConnectStatus() {
        return mConectStatus;
    }

    public static void setLoginStatus(@LoginStatus int loginStatus) {
        // The new value is passed to LogModel before it is stored.
        LogModel.getInstance(UserManager.class).f("loginStatus; setLoginStatus:" + loginStatus);
        mLoginStatus = loginStatus;
    }

    @LoginStatus
    public static int getLoginStatus() {
        return mLoginStatus;
    }

    /**
     * Null or empty nicknames are ignored, so this setter cannot clear a stored nickname;
     * setNimId, setNimToken and setUserKeys follow the same rule.
     */
    public static void setNickName(Context context, String nick) {
        if(context != null && nick != null && !nick.isEmpty()) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_NICKNAME, nick)
                    .commit();
        }
    }

    public static String getNickName(Context context) {
        if(context == null)
            return "";
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_NICKNAME, "");
    }

    public static void setNimId(Context context, String nickId) {
        if(context != null && nickId != null && !nickId.isEmpty()) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_NIMID, nickId)
                    .commit();
        }
    }

    public static String getNimId(Context context) {
        if(context == null)
            return "";
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_NIMID, "");
    }

    public static void setNimToken(Context context, String nickToken) {
        if(context != null && nickToken != null && !nickToken.isEmpty()) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_NIMTOKEN, nickToken)
                    .commit();
        }
    }

    public static String getNimToken(Context context) {
        if(context == null)
            return "";
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_NIMTOKEN, "");
    }

    /**
     * Unlike the setters around it, this one accepts null and empty strings and has no context
     * check, so it can clear the signature but throws on a null context.
     */
    public static void setPersonSign(Context context, String sign) {
        context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_SIGNATURE, sign)
                .commit();
    }

    public static String getPersonSign(Context context) {
        if(context == null)
            return "";
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SIGNATURE, "");
    }

    public static void setUserKeys(Context context, String keyuser) {
        if(context != null && keyuser != null && !keyuser.isEmpty()) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_USER_KEYS, keyuser)
                    .commit();
        }
    }

    public static String getUserKeys(Context context) {
        if(context == null)
            return "";
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_USER_KEYS, "");
    }

    public static void setAge(Context context, long age) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putLong(KEY_AGE, age)
                    .commit();
        }
    }

    /**
     * The age is written with putLong, so it must be read with getLong as it is here; it defaults
     * to 18.
     */
    public static long getAge(Context context) {
        if(context == null)
            return DEFAULT_AGE;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getLong(KEY_AGE, DEFAULT_AGE);
    }

    public static void setSex(Context context, int sex) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putInt(KEY_SEX, sex)
                    .commit();
        }
    }

    public static int getSex(Context context) {
        if(context == null)
            return DEFAULT_SEX;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getInt(KEY_SEX, DEFAULT_SEX);
    }

    public static void setArea(Context context, String area) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_AREA, area)
                    .commit();
        }
    }

    public static String getArea(Context context) {
        if(context == null)
            return DEFAULT_AREA;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_AREA, DEFAULT_AREA);
    }

    public static void setHeaderImg(Context context, String img) {
        if(context != null) {
            context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                    .edit()
                    .putString(KEY_HEADER, img)
                    .commit();
        }
    }

    /**
     * Returns null, not an empty string, when no header image is stored or the context is null.
     */
    public static String getHeaderImg(Context context) {
        if(context == null)
            return null;
        return context.getSharedPreferences(PROFERENCE_NAME, Context.MODE_PRIVATE)
                .getString(KEY_HEADER, null);
    }

}
