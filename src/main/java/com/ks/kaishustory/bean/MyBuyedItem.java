/*
 * One purchased entry: content and product ids, type, icon, price and a ParamBean that can hold
 * the album or story behind it.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class MyBuyedItem implements Serializable {
    public int contentid;
    public int contenttype;
    /**
     * expireState, packType and validityTime have no getters and are read as public fields.
     */
    public int expireState;
    public String iconurl;
    public String lastupdatedesc;
    public int packType;
    public MyBuyedItem.ParamBean param;
    public int productid;
    public String productname;
    /**
     * realityprice is a double, while productid and contentid are ints.
     */
    public double realityprice;
    public String validityTime;

    public int getContentid() {
        return contentid;
    }

    public int getContenttype() {
        return contenttype;
    }

    public String getIconurl() {
        return iconurl;
    }

    public String getLastupdatedesc() {
        return lastupdatedesc;
    }

    public MyBuyedItem.ParamBean getParam() {
        return param;
    }

    public int getProductid() {
        return productid;
    }

    public String getProductname() {
        return productname;
    }

    public double getRealityprice() {
        return realityprice;
    }

    /**
     * Has both an album slot and a story slot; nothing here enforces that only one is set, so each
     * must be checked for null before use.
     */
    public static class ParamBean implements Serializable {
        public AblumBean ablumvalue;
        public StoryBean storyvalue;

        public AblumBean getAblumvalue() {
            return ablumvalue;
        }

        public StoryBean getStoryvalue() {
            return storyvalue;
        }
    }
}
