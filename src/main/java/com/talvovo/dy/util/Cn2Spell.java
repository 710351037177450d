/*
 * Converts text to pinyin with pinyin4j, using one shared format set up in the static block.
 * getPinYin walks each char and appends either its first reading or the char itself.
 */
package com.talvovo.dy.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(小写、无声调)，用于按首字母排序
 */
public class Cn2Spell {

    /**
     * Shared by all calls and set once, at class load.
     */
    private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    static {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 gives "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 每个汉字取第一个读音，其他字符原样保留，如 "张三a" 为 "zhangsana"
     */
    public static String getPinYin(String chinese) {
        // Null input gives an empty string, not null.
        if (chinese == null)
            return "";
        StringBuilder pinyin = new StringBuilder();
        for (char c : chinese.toCharArray()) {
            String[] spells = null;
            try {
                // Gives null for chars that are not Chinese, and these are appended unchanged. A
                // format exception is swallowed and handled the same way.
                spells = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
            }
            // For a char with several readings, only the first in the array is used.
            if (spells != null && spells.length > 0)
                pinyin.append(spells[0]);
            else
                pinyin.append(c);
        }
        return pinyin.toString();
    }
}
