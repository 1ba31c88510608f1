package com.ks.kaishustory.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

public class BeanParseUtil {

    /**
     * Parses the response string into the given type; null when it is empty or not valid JSON.
     */
    public static <T> T parse(String respond, Class<T> clazz) {
        if (TextUtils.isEmpty(respond)) {
            return null;
        }
        try {
            return JSON.parseObject(respond, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
