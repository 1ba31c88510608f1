/*
 * One callback receiving a reply draft, its row position and the row's view when a reply is
 * tapped.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.view.View;
import com.ks.kaishustory.coursepage.data.bean.trainingcamp.CampCommentMsgItem;

public interface ReplayCommentListener {

    void onReplyComment(CampCommentMsgItem item, int position, View view);
}
