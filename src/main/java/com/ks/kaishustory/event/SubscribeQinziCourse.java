/*
 * Pairs an int content id with a subscribe flag, held in two public mutable fields that the only
 * constructor sets.
 */
package com.ks.kaishustory.event;

public class SubscribeQinziCourse {
    public int mContentId;
    public boolean mSubscribe;

    public SubscribeQinziCourse(int mContentId, boolean mSubscribe) {
        this.mContentId = mContentId;
        this.mSubscribe = mSubscribe;
    }
}
