/*
 * Reads optional values from a React Native ReadableMap and returns null when the map is null, the
 * key is missing or the value is null; getString also accepts numeric values.
 */
package com.ks.kplstory.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/**
 * 从 RN 传来的参数中安全取值，缺少或为 null 时返回 null
 */
public class ReadableMapUtil {

    public static String getString(ReadableMap map, String key) {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return null;
        }
        try {
            return map.getString(key);
        } catch (Exception e) {
            //数字按字符串返回
            double value = map.getDouble(key);
            // A number that has no fraction drops its ".0", so 12.0 becomes "12" while 12.5 stays
            // "12.5".
            return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
        }
    }

    public static ReadableArray getReadableArray(ReadableMap map, String key) {
        if (map == null || !map.hasKey(key) || map.isNull(key)) {
            return null;
        }
        return map.getArray(key);
    }
}
