/*
 * Search page data before a query: a default keyword and an array of hot keywords.
 */
package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;

public class ShoppingSearchBeforeBean implements Serializable {
    public String defaultKeyword;
    public String[] hotKeywordList;

    public String getDefaultKeyword() {
        return defaultKeyword;
    }

    public String[] getHotKeywordList() {
        return hotKeywordList;
    }
}
