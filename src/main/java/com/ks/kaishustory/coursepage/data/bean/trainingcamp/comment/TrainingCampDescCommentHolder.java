package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import android.content.Context;

/**
 * The comment row of the training camp description list.
 */
public class TrainingCampDescCommentHolder extends CommentClickEventHolder {

    public TrainingCampDescCommentHolder(ViewHolderBuilder builder) {
        super(builder);
    }

    public static ViewHolderBuilder newViewHolder(Context context) {
        return new ViewHolderBuilder(context);
    }
}
