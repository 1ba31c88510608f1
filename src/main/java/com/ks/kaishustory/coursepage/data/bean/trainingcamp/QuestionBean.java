package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class QuestionBean implements Serializable {
    private Long timePoint;
    private int questionType;
    private int optionNum;
    private String imgUrl;
    private String voiceUrl;
    private String question;
    private List<AnswerBean> answerList;

    public Long getTimePoint() {
        return timePoint;
    }

    public int getQuestionType() {
        return questionType;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }
}
