package com.ks.kaishustory.vipplaypostion;

import com.ks.kaishustory.utils.LogUtil;
import com.ks.kaishustory.utils.SPUtils;

/**
 * Remembers the last played story per product or album in shared preferences.
 */
public class VipPlayPostionUtils {

    public static void setProductPlayStoryId(int productID, int storyId) {
        // -1 means "none" and is never stored. For example, product 12 with story 7 stores 7 under
        // "ksproductid12".
        if (productID != -1 && storyId != -1) {
            SPUtils.put("ksproductid" + productID, storyId);
            LogUtil.e("setProductPlayStoryId" + productID + "    " + storyId);
        }
    }

    public static int getProductPlayStoryId(int productID) {
        // Returns -1 when nothing has been stored for this product.
        int storyId = (int) SPUtils.get("ksproductid" + productID, Integer.valueOf(-1));
        LogUtil.e("getProductPlayStoryId" + storyId);
        return storyId;
    }


    
    
    public static void setAblumPlayStoryId(int ablumID, int storyId) {
        // Same rule as products, keyed as "ksablumid" plus the album id.
        if (ablumID != -1 && storyId != -1) {
            SPUtils.put("ksablumid" + ablumID, storyId);
            LogUtil.e("setAblumPlayStoryId" + ablumID + "    " + storyId);
        }
    }

    public static int getAblumPlayStoryId(int ablumID) {
        int storyId = (int) SPUtils.get("ksablumid" + ablumID, Integer.valueOf(-1));
        LogUtil.e("getAblumPlayStoryId" + storyId);
        return storyId;
    }

}
