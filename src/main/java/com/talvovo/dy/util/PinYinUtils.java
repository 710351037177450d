/*
 * Converts names to upper-case pinyin by greedy longest match against a dictionary loaded by
 * initPinyin, falling back to Cn2Spell one char at a time. The map and maxWordLength are static.
 * Until initPinyin has run, maxWordLength is 0 and every char uses the fallback.
 */
package com.talvovo.dy.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * 名称转大写拼音，用于 A-Z 索引。多音字词典(assets，每行 "词语#pin yin")决定词语中多音字的读音
 */
public class PinYinUtils {

    /**
     * Keys are words; values are their readings with the spaces removed.
     */
    private static HashMap<String, String> duoyinziMap = new HashMap<String, String>();
    private static int maxWordLength = 0;

    /**
     * 读取 assets 中的多音字词典
     */
    public static void initPinyin(Context context, String assetName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("#");
                // Lines without exactly one "#", or with an empty word, are skipped; "词#" splits
                // to one part and is skipped.
                if (parts.length != 2 || parts[0].length() == 0)
                    continue;
                duoyinziMap.put(parts[0], parts[1].replace(" ", ""));
                // Keeps the longest word length so that getPinyin never tries a longer substring.
                maxWordLength = Math.max(maxWordLength, parts[0].length());
            }
            // On an IOException, the lines already read stay in the map.
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 大写拼音，如 "重庆中心" 为 "CHONGQINGZHONGXIN"；词典中的词语优先(最长匹配)，其余每字取第一个读音
     */
    public static String getPinyin(String name) {
        if (name == null)
            return null;
        StringBuilder pinyin = new StringBuilder();
        int i = 0;
        while (i < name.length()) {
            // Tries the longest window first and shrinks it to 1. With maxWordLength 3, at i = 0
            // in a 4-char name, it tries 3, then 2, then 1 chars.
            int len = Math.min(maxWordLength, name.length() - i);
            for (; len > 0; len--) {
                String spell = duoyinziMap.get(name.substring(i, i + len));
                if (spell != null) {
                    pinyin.append(spell);
                    break;
                }
            }
            // len reaches 0 only when no window matched; that single char then goes through
            // Cn2Spell.
            if (len == 0) {
                pinyin.append(Cn2Spell.getPinYin(name.substring(i, i + 1)));
                len = 1;
            }
            i += len;
        }
        // Upper-casing happens once at the end, so dictionary and fallback readings come out in
        // the same case.
        return pinyin.toString().toUpperCase();
    }

    /**
     * 是否为拼音字母(A-Z，不分大小写)
     */
    public static boolean isPinYin(String str) {
        return str != null && str.matches("[A-Za-z]+");
    }
}
