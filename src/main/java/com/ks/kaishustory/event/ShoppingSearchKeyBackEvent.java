/*
 * Data holder for a search keyword, null until setKeyword is called.
 */
package com.ks.kaishustory.event;

public class ShoppingSearchKeyBackEvent {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
