package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class CampCommentMsgItem implements Serializable {
    public int commentId;
    public int replyUserId;
    public String replyNickname;
    public int commentType;
    public int replyUserType;
    public String comment;
    public boolean bvoiceing;
    public String originNickname;
    public int originUserType;
    public int originUserId;
    public long duration;
    public boolean isDelete;
    public String index;
    public String originReplyId;
    public int replyId;
}
