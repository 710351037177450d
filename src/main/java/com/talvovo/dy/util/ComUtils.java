/*
 * Static helpers: checks on reply strings, phone and password checks, a click throttle, device and
 * app info, dp/px conversion, and several date and duration formats. The only shared state is
 * lastGlobalEventTime, used by isGlobalEventEffective. Each date helper goes through the private
 * format, which builds a new SimpleDateFormat on each call.
 */
package com.talvovo.dy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公共工具：数据检查、设备信息、尺寸换算、时间格式化
 */
public class ComUtils {

    /** 两次点击之间的最短间隔(毫秒) */
    private static final long GLOBAL_EVENT_INTERVAL = 500;
    /**
     * Static, so the throttle is global: a click passed on one screen blocks clicks on every
     * screen for 500 ms.
     */
    private static long lastGlobalEventTime = 0;

    /**
     * 接口返回的字段是否有值：非空且不是 "null"
     */
    public static boolean isGsonEffective(String value) {
        // The value is trimmed before both tests. "  ", "null" and " null " all give false, while
        // "NULL" gives true.
        return value != null && value.trim().length() > 0 && !"null".equals(value.trim());
    }

    /**
     * 接口返回的字段是否为整数
     */
    public static boolean isGsonEffectiveInteger(String value) {
        if (!isGsonEffective(value))
            return false;
        try {
            // Uses the long range, so "12345678901" counts as an integer, but "1.5" and
            // "9999999999999999999" do not.
            Long.parseLong(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean isNumeric(String str) {
        // One or more ASCII digits only, so an empty string or "-1" gives false.
        return str != null && str.matches("[0-9]+");
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean verifyPhoneNumber(String phone) {
        // matches must cover the whole string, so a 12-digit string or one with a leading "+"
        // fails.
        return phone != null && phone.matches("1[0-9]{10}");
    }

    /**
     * 密码：6 到 18 位
     */
    public static boolean verifyPassword(String password) {
        // Counts chars only, with no rule on what they are; lengths 6 and 18 are both allowed.
        return password != null && password.length() >= 6 && password.length() <= 18;
    }

    /**
     * 防止重复点击：距上次有效点击不足 GLOBAL_EVENT_INTERVAL 毫秒时返回 false
     */
    public static boolean isGlobalEventEffective() {
        long now = System.currentTimeMillis();
        // A rejected click does not update the time. Clicks every 300 ms from 0 pass at 0, 600,
        // 1200 and so on. If the clock moves back, the difference is negative and clicks are
        // rejected until it catches up.
        if (now - lastGlobalEventTime < GLOBAL_EVENT_INTERVAL)
            return false;
        lastGlobalEventTime = now;
        return true;
    }

    /**
     * 设备 IMEI；无权限读取时用 ANDROID_ID
     */
    public static String getPhoneImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Can also return null, and that case falls through to ANDROID_ID as well.
            imei = tm.getDeviceId();
        } catch (SecurityException e) {
        }
        if (imei == null)
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never returns null; an empty string means neither id was available.
        return imei == null ? "" : imei;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the package lookup fails.
            return 0;
        }
    }

    /** 手机型号 */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** 系统版本号 */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** 手机厂商 */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static float dip2Px(Context context, float dpValue) {
        // The 0.5 is meant for rounding, but the result stays a float: 10 dp at density 2.0 gives
        // 20.5, which becomes 20 only when a caller casts it to int.
        return dpValue * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public static int px2Dip(Context context, float pxValue) {
        // The cast after adding 0.5 rounds positive values to the nearest int: 25 px at density
        // 2.0 gives 12.5 + 0.5, then 13.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 秒数格式化为 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String formatLastTime(int seconds) {
        // For 3725 seconds: hour 1, minute 3725 % 3600 / 60 = 2, second 5, giving "01:02:05". 125
        // seconds gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0)
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * 毫秒时长格式化为 HH:mm:ss
     */
    public static String getTotalTime(long millis) {
        long seconds = millis / 1000;
        // Hours do not wrap at 24, so 90000000 ms gives "25:00:00"; leftover milliseconds are
        // dropped.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String getDateTimeFromMillisecond(Long millisecond) {
        // A null Long unboxes into format's long parameter and throws NullPointerException; the
        // other Long helpers behave the same.
        return format(millisecond, "yyyy-MM-dd HH:mm:ss");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateTimeFromMillisecond2(Long millisecond) {
        return format(millisecond, "yyyy-MM-dd HH:mm");
    }

    /** yyyy-MM-dd */
    public static String getDateTimeFromMillisecond3(Long millisecond) {
        return format(millisecond, "yyyy-MM-dd");
    }

    /** HH:mm */
    public static String getDateTimeFromMillisecond4(Long millisecond) {
        return format(millisecond, "HH:mm");
    }

    /** yyyy-MM-dd HH:mm */
    public static String getDateTimeFromMillisecond5(Long millisecond) {
        return format(millisecond, "yyyy-MM-dd HH:mm");
    }

    /** MM-dd HH:mm */
    public static String getData2(long millisecond) {
        return format(millisecond, "MM-dd HH:mm");
    }

    /**
     * A new SimpleDateFormat is created on each call, so no formatter is shared between threads.
     * The device's default time zone applies.
     */
    private static String format(long millisecond, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millisecond));
    }
}
