/*
 * Remembers the last played story id and name per product and per album through SPUtils, using
 * keys built as a prefix plus the id. An id of -1 marks "none": the setters skip storing it and
 * the id getters return it when nothing is saved.
 */
package com.ks.kaishustory.vipplaypostion;

import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;

public class VipPlayPostionUtils {

    public static void setProductPlayStoryId(int productID, int storyId, String storyName) {
        // Example: productID 7 with storyId 42 stores "ksproductid7" = 42 and "ksproductname7" =
        // the name, or "" for null.
        if (productID != -1 && storyId != -1) {
            SPUtils.put("ksproductid" + productID, storyId);
            SPUtils.put("ksproductname" + productID, storyName == null ? "" : storyName);
            LogUtil.e("setProductPlayStoryId" + productID + "    " + storyId);
        }
    }

    public static int getProductPlayStoryId(int productID) {
        // Returns -1 when no story was recorded for this product.
        int storyId = (int) SPUtils.get("ksproductid" + productID, Integer.valueOf(-1));
        LogUtil.e("getProductPlayStoryId" + storyId);
        return storyId;
    }


    
    
    public static void setAblumPlayStoryId(int ablumID, int storyId, String storyName) {
        if (ablumID != -1 && storyId != -1) {
            SPUtils.put("ksablumid" + ablumID, storyId);
            SPUtils.put("ksablumname" + ablumID, storyName == null ? "" : storyName);
            LogUtil.e("setAblumPlayStoryId" + ablumID + "    " + storyId);
        }
    }

    public static String getProductPlayStoryName(int productID) {
        // Returns an empty string when no name was stored.
        return (String) SPUtils.get("ksproductname" + productID, "");
    }

    public static int getAblumPlayStoryId(int ablumID) {
        int storyId = (int) SPUtils.get("ksablumid" + ablumID, Integer.valueOf(-1));
        LogUtil.e("getAblumPlayStoryId" + storyId);
        return storyId;
    }

    public static String getAblumPlayStoryName(int ablumID) {
        return (String) SPUtils.get("ksablumname" + ablumID, "");
    }

}
