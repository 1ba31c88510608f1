/*
 * Plain data holder with four public fields and no constructor logic.
 */
package com.ks.kaishustory.event;

public class CommitSuccessEvent {
    public boolean jumpToRecord;
    public int contentType;
    public String method;
    public String responseStr;
}
