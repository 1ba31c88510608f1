package com.ks.kaishustory.utils;

public class NumberUtils {

    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+(\\.\\d+)?");
    }
}
