/*
 * Wraps one camp comment; parse builds the wrapper straight from JSON text.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import com.alibaba.fastjson.JSON;
import java.io.Serializable;

public class AddHomeworkBean implements Serializable {
    private CampCommentItemData campComment;

    public CampCommentItemData getCampComment() {
        return campComment;
    }

    public void setCampComment(CampCommentItemData campComment) {
        this.campComment = campComment;
    }

    /**
     * The whole JSON text is mapped onto CampCommentItemData, so it must be the comment object
     * itself, not an object that holds a campComment key.
     */
    public static AddHomeworkBean parse(String json) {
        AddHomeworkBean bean = new AddHomeworkBean();
        bean.campComment = JSON.parseObject(json, CampCommentItemData.class);
        return bean;
    }
}
