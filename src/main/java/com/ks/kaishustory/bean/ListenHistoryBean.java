/*
 * Plain serializable record of one listen event, linking a user, story, album and product id with
 * two long counters, duration and playTime.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class ListenHistoryBean implements Serializable {
    public String ablumId;
    public long duration;
    public long playTime;
    public String productId;
    public String storyId;
    public String userId;
}
