package com.ks.kaishustory.coursepage.data.bean.trainingcamp.comment;

import java.io.Serializable;

public class ReplayCommentListener implements Serializable {

}
