/*
 * Holds a reply attached to a camp comment, kept as an element of CampCommentItemData.replyList.
 * Every field except commentUrl is public and is read or written directly.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampCommentMsgItem implements Serializable {
    public int commentId;
    public long replyUserId;
    public String replyNickname;
    public int commentType;
    public int replyUserType;
    public String comment;
    public boolean bvoiceing;
    public String originNickname;
    public int originUserType;
    public String originUserId;
    public long duration;
    public boolean isDelete;
    public int index;
    public String originReplyId;
    public int replyId;
    private String commentUrl;
}
