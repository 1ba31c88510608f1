package com.ks.kaishustory.coursepage.data.bean.trainingcamp;

import java.io.Serializable;
import java.util.List;

public class CourseDetail implements Serializable {
    private String idTypeKey;
    public int productInfo;
    public Long courseId;
    public int userType;
    public int storyId;
    public String storyName;
    public String courseUrl;
    public String videoCoverUrl;
    public long stageId;
    public int courseProcess;
    public int duration;
    public int campType;
    public String gameKey;
    public List<QuestionBean> questionList;
    public int isTask;
    public String taskContent;
    public int hasGasStation;
    public String gasStationTitle;
    public String gasLayoutName;
    public String voiceUrl;
    public int gasVoiceDuration;
    public String startTime;
    public String storyArticle;
    public int listenedtimestamp;
    public int voiceType;
    public int campId;
    public String iconUrl;
    public int allowPunch;
    public int punchStatus;
    public String homeworkEntrance;
    public String allowDownload;

    public String getIdTypeKey() {
        return idTypeKey;
    }
}
