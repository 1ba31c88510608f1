package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class AddHomeworkBean implements Serializable {
    private CampCommentItemData campComment;

    public CampCommentItemData getCampComment() {
        return campComment;
    }
}
