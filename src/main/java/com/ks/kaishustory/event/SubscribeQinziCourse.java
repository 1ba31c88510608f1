package com.ks.kaishustory.event;

public class SubscribeQinziCourse {
    public int mContentId;
    public boolean mSubscribe;
}
