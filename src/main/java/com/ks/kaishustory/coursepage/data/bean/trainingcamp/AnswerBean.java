package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    private String optionImg;
    private String isRight;

    public String getOptionImg() {
        return optionImg;
    }

    public String getIsRight() {
        return isRight;
    }
}
