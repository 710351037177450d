/*
 * Turns a speech recognition JSON result into plain text; the cloud and local entry points share
 * one parser and so give identical output for identical input.
 */
package com.talvovo.dy.util.baiduspeech;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别结果解析：{"ws":[{"cw":[{"w":"..."}]}]} 中每个词取第一个候选，拼成文字
 */
public class JsonParser {

    /** 云端识别结果 */
    public static String parseGrammarResult(String json) {
        return parseWords(json);
    }

    /** 本地识别结果 */
    public static String parseLocalGrammarResult(String json) {
        return parseWords(json);
    }

    /**
     * Takes the first candidate of each word in order, e.g. two words whose first candidates are
     * "你" and "好" give "你好". A word with an empty cw list adds nothing.
     */
    private static String parseWords(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                if (items.length() > 0)
                    text.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // On malformed JSON or a missing key the text gathered so far is returned, which is
            // the empty string when ws itself is missing.
            e.printStackTrace();
        }
        return text.toString();
    }
}
