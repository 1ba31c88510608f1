/*
 * Splits a URL at its first '?' into the page part and a map of query parameters.
 */
package com.ks.kaishustory.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网址拆成页面地址与参数
 */
public class UrlParseUtil {

    /**
     * 问号前的页面地址
     */
    public static String UrlPage(String url) {
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        // With no '?', the whole URL is returned as the page.
        return index >= 0 ? url.substring(0, index) : url;
    }

    /**
     * 问号后的参数，键转为小写
     */
    public static Map<String, String> URLRequest(String url) {
        // A LinkedHashMap keeps parameters in the order their keys first appear. A null URL or one
        // without a query gives an empty map rather than null.
        Map<String, String> map = new LinkedHashMap<>();
        if (url == null) {
            return map;
        }
        int index = url.indexOf('?');
        if (index < 0) {
            return map;
        }
        // String.split drops trailing empty pieces, and an empty piece from "&&" is skipped below.
        // Example: "p?Id=5&Flag&&" yields {id=5, flag=""}.
        for (String pair : url.substring(index + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // Only the first '=' splits the pair, so "a=b=c" maps a to "b=c". Values are not
                // URL-decoded, and keys that differ only in case overwrite one another.
                map.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1));
            } else if (!pair.isEmpty()) {
                // A pair with no '=', or one that starts with '=', is stored whole as a lowercase
                // key with an empty value.
                map.put(pair.toLowerCase(), "");
            }
        }
        return map;
    }
}
