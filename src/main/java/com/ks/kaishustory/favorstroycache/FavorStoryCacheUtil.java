/*
 * Keeps the ids of favored stories in one static sorted set shared across the process, so lookups
 * need no reload. The set stays null until it is set or first added to, and every reader treats
 * null as empty.
 */
package com.ks.kaishustory.favorstroycache;

import java.util.TreeSet;

public class FavorStoryCacheUtil {
    //收藏的 故事 缓存
    private static TreeSet<Integer> favorStoryIds = null;

    public static TreeSet<Integer> getMasterUserFavorStoryList() {
        // Returns the live set itself, or null before any set or add call.
        return favorStoryIds;
    }

    public static void setMasterUserFavorStoryList(TreeSet<Integer> favorList) {
        favorStoryIds = favorList;
    }

    public static boolean containInFavorStoryList(int id) {
        if (favorStoryIds != null) {
            return favorStoryIds.contains(id);
        } else {
            return false;
        }
    }

    /**
     * 从缓存中移除收藏的故事
     */
    public static void removeFovorStoryId(int id) {
        if (null != favorStoryIds && favorStoryIds.contains(id)) {
            favorStoryIds.remove(id);
        }
    }

    /**
     * 缓存收藏的故事
     */
    public static void addFovorStoryId(int id) {
        if (null == favorStoryIds) {
            favorStoryIds = new TreeSet<>();
        }
        if (!favorStoryIds.contains(id)) {
            favorStoryIds.add(id);
        }
    }

}
