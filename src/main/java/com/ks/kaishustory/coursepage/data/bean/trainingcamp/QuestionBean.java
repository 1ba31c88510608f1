/*
 * Describes one question with its type code, option count, optional image and voice URLs, question
 * text and list of answers, exposed through plain getters and setters.
 */
package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class QuestionBean implements Serializable {
    /**
     * A boxed Long, so unlike the int fields it can be null when never set; unboxing it into a
     * long without a check throws NullPointerException.
     */
    private Long timePoint;
    private int questionType;
    private int optionNum;
    private String imgUrl;
    private String voiceUrl;
    private String question;
    /**
     * Typed with AnswerBean from this package; nothing here checks that its size matches
     * optionNum.
     */
    private List<AnswerBean> answerList;

    public Long getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(Long timePoint) {
        this.timePoint = timePoint;
    }

    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public int getOptionNum() {
        return optionNum;
    }

    public void setOptionNum(int optionNum) {
        this.optionNum = optionNum;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<AnswerBean> answerList) {
        this.answerList = answerList;
    }
}
