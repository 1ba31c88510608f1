/*
 * Plain data holder with a download id and a url.
 */
package com.ks.kaishustory.event;

public class DownlaodOneStoryEvent {
    public String downloadId;
    public String url;
}
