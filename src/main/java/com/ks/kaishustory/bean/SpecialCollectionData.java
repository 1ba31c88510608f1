/*
 * Holds a count and an int state for a special page's collection.
 */
package com.ks.kaishustory.bean;


public class SpecialCollectionData extends PublicUseBean<SpecialCollectionData> {
    public int count;
    public int state;
}
