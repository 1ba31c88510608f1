/*
 * Static helpers that read speech-dictation and translation results from JSON strings. A parse
 * error is printed and never thrown, so callers always get a string back.
 */
package com.ks.kaishustory.iflytek;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 解析语音听写结果：ws 里每个词取第一个候选 cw 的 w 拼成整句
 */
public class JsonParser {

    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(new JSONTokener(json));
            // A missing "ws" returns an empty string. If a later word lacks "cw", the text built
            // so far is returned.
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate is used. For ws [{cw:[{w:"你"}]},{cw:[{w:"好"}]}] the
                // result is "你好".
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }

    /**
     * 翻译结果 trans_result 里取 key（dst 译文，src 原文）
     */
    public static String parseTransResult(String json, String key) {
        try {
            JSONObject resultJson = new JSONObject(new JSONTokener(json));
            JSONObject transResult = resultJson.optJSONObject("trans_result");
            if (transResult == null) {
                return "";
            }
            // optString gives an empty string when the key is absent.
            return transResult.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
