/*
 * Declares an empty utility class with no fields or methods.
 */
package com.ks.kaishustory.utils;

public class FavourUtils {
}
