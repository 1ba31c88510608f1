/*
 * Holds favorite product ids in a static in-memory set for the life of the process; adding a
 * duplicate or removing an absent id changes nothing.
 */
package com.ks.kaishustory.utils;

import java.util.TreeSet;

/**
 * 收藏的商品id缓存
 */
public class FavorProductCacheUtil {

    private static final TreeSet<Integer> favorProductIds = new TreeSet<>();

    public static boolean containInFavorProductList(int id) {
        return favorProductIds.contains(id);
    }

    public static void addFovorProductId(int id) {
        favorProductIds.add(id);
    }

    public static void removeFovorProductId(int id) {
        favorProductIds.remove(id);
    }
}
