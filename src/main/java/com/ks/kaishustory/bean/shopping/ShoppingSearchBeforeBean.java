package com.ks.kaishustory.bean.shopping;

import java.io.Serializable;
import java.util.*;

public class ShoppingSearchBeforeBean implements Serializable {
    public String defaultKeyword;
    public String[] hotKeywordList;
    public ShoppingSearchBeforeBean() {
    }
    public String getDefaultKeyword() {
        return defaultKeyword;
    }
    public String[] getHotKeywordList() {
        return hotKeywordList;
    }
}
