/*
 * Holds one answer option of a question: its image and an int marking whether it is right, both
 * kept as given with no checks.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    private String optionImg;
    private int isRight;

    public String getOptionImg() {
        return optionImg;
    }

    public void setOptionImg(String optionImg) {
        this.optionImg = optionImg;
    }

    public int getIsRight() {
        return isRight;
    }

    public void setIsRight(int isRight) {
        this.isRight = isRight;
    }
}
