package com.ks.kaishustory.utils;

import android.text.TextUtils;

import java.util.Collection;

public class MiscUtils {

    /**
     * id列表连成以逗号分隔的文本
     */
    public static String idsToString(Collection<?> ids) {
        if (ids == null) {
            return "";
        }
        return TextUtils.join(",", ids);
    }
}
