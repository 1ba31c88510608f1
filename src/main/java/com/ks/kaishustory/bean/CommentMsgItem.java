/*
 * One reply entry: comment text, two indexes, a delete flag, and the origin and reply user ids and
 * nicknames, with the ids kept as longs.
 */
package com.ks.kaishustory.bean;

import java.io.Serializable;

public class CommentMsgItem implements Serializable {
    public String comment;
    public int commentIndex;
    public int index;
    public boolean isDelete;
    public String originnickname;
    public long originuserid;
    public long replyid;
    public String replynickname;
    public long replyuserid;
    public int storyId;
    public long storycommentid;
}
