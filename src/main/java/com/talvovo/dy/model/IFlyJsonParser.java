/*
 * Passes the JSON unchanged to JsonParser.parseGrammarResult and returns its text.
 */
package com.talvovo.dy.model;

import com.talvovo.dy.util.baiduspeech.JsonParser;

/**
 * 讯飞听写结果解析
 */
public class IFlyJsonParser {

    public static String parseIatResult(String json) {
        return JsonParser.parseGrammarResult(json);
    }
}
