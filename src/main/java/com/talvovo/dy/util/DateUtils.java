/*
 * Formats epoch milliseconds with any SimpleDateFormat pattern in the device time zone. A bad
 * pattern throws IllegalArgumentException.
 */
package com.talvovo.dy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class DateUtils {

    /**
     * 毫秒时间按 pattern 格式化，如 "yyyy-MM-dd"
     */
    public static String getFormatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
